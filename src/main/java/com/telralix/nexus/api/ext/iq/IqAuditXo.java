/*
 * Carries one repository's audit settings between the REST layer and the service: the repository
 * name, whether its audit capability is enabled, and whether quarantine is on. Equality and
 * hashing cover all three fields, and the getters carry the API documentation and the constraints
 * that bean validation checks on a request body marked @Valid.
 */
package com.telralix.nexus.api.ext.iq;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;
import java.util.StringJoiner;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

public class IqAuditXo
{
  private String repositoryName;
  /**
   * Left nullable so an update can keep the capability's current enabled state; on create a null
   * counts as false, and the service's reads always fill it with true or false.
   */
  private Boolean enabled;
  private Boolean enabledQuarantine;

  /**
   * Lets the object be built empty and then filled through the setters.
   */
  public IqAuditXo() {
  }

  public IqAuditXo(String repositoryName, Boolean enabled, Boolean enabledQuarantine) {
    this.enabled = enabled;
    this.repositoryName = repositoryName;
    this.enabledQuarantine = enabledQuarantine;
  }

  @ApiModelProperty(value = "is audit enabled")
  @Nullable
  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  @ApiModelProperty(value = "repository name", required = true)
  @NotNull
  public String getRepositoryName() {
    return repositoryName;
  }

  public void setRepositoryName(String repositoryName) {
    this.repositoryName = repositoryName;
  }

  @ApiModelProperty(value = "is quarantine enabled", required = true)
  @NotNull
  public Boolean getEnabledQuarantine() {
    return enabledQuarantine;
  }

  public void setEnabledQuarantine(Boolean enabledQuarantine)
  {
    this.enabledQuarantine = enabledQuarantine;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object)
    {
      return true;
    }
    if (object == null || getClass() != object.getClass())
    {
      return false;
    }
    IqAuditXo iqAuditXo = (IqAuditXo) object;
    return Objects.equals(enabled, iqAuditXo.enabled) &&
        Objects.equals(repositoryName, iqAuditXo.repositoryName) &&
        Objects.equals(enabledQuarantine, iqAuditXo.enabledQuarantine);
  }

  @Override
  public int hashCode() {
    return Objects.hash(enabled, repositoryName, enabledQuarantine);
  }

  @Override
  public String toString() {
    // Produces, for example, IqAuditXo[enabled=true, repositoryName='maven-proxy',
    // enabledQuarantine=false].
    return new StringJoiner(", ", IqAuditXo.class.getSimpleName() + "[", "]")
        .add("enabled=" + enabled)
        .add("repositoryName='" + repositoryName + "'")
        .add("enabledQuarantine=" + enabledQuarantine)
        .toString();
  }
}
