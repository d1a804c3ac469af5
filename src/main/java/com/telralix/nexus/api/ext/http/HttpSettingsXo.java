/*
 * Bean that carries the HTTP settings as JSON: an optional user-agent suffix, a timeout and a
 * retry count, each of which may be null. The validation bounds apply only where the object is
 * validated, such as a @Valid request body. The no-argument constructor and setters let the JSON
 * mapper fill it in.
 */
package com.telralix.nexus.api.ext.http;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

public class HttpSettingsXo
{
  @ApiModelProperty("Custom fragment to append to \"User-Agent\" header in HTTP requests")
  private String userAgentSuffix;

  /**
   * Allowed range is 1 to 3600 seconds, so at most one hour. The settings test expects 0 to be
   * refused with a 400.
   */
  @ApiModelProperty("Period of time to keep the connection alive, in seconds")
  @Min(1)
  @Max(3600)
  private Integer timeout;

  /**
   * 0 means no retry after a timed-out first attempt.
   */
  @ApiModelProperty("Total retries if the initial connection attempt suffers a timeout")
  @Min(0)
  @Max(10)
  private Integer retries;

  public HttpSettingsXo() {
  }

  public HttpSettingsXo(final String userAgentSuffix, final Integer timeout, final Integer retries) {
    this.userAgentSuffix = userAgentSuffix;
    this.timeout = timeout;
    this.retries = retries;
  }

  public String getUserAgentSuffix() {
    return userAgentSuffix;
  }

  public void setUserAgentSuffix(final String userAgentSuffix) {
    this.userAgentSuffix = userAgentSuffix;
  }

  public Integer getTimeout() {
    return timeout;
  }

  public void setTimeout(final Integer timeout) {
    this.timeout = timeout;
  }

  public Integer getRetries() {
    return retries;
  }

  public void setRetries(final Integer retries) {
    this.retries = retries;
  }
}
