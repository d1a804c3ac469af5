/*
 * Keeps one in-memory HttpSettingsXo shared by all callers, starting from a default with no
 * user-agent suffix, a 20-second timeout and 2 retries. update replaces it with the given object,
 * and reset puts back a fresh default.
 */
package com.telralix.nexus.api.ext.http;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Holds the HTTP system settings, starting from the defaults.
 */
@Singleton
@Named
public class HttpSettingsApiResourceProService
{
  private static final int DEFAULT_TIMEOUT = 20;

  private static final int DEFAULT_RETRIES = 2;

  private HttpSettingsXo httpSettings = defaultHttpSettings();

  public synchronized HttpSettingsXo getHttpSettings() {
    return httpSettings;
  }

  public synchronized void update(final HttpSettingsXo httpSettingsXo) {
    httpSettings = httpSettingsXo;
  }

  public synchronized void reset() {
    httpSettings = defaultHttpSettings();
  }

  private static HttpSettingsXo defaultHttpSettings() {
    return new HttpSettingsXo(null, DEFAULT_TIMEOUT, DEFAULT_RETRIES);
  }
}
