/*
 * Tests the HTTP settings resource over the host's own Resource beans, unlike the other tests,
 * which build gated resources by hand. It checks that only the ungated resource is registered and
 * that GET starts at the defaults. It also checks that a valid PUT is stored while an out-of-range
 * one is refused and leaves the settings unchanged, and that DELETE restores the defaults.
 */
package com.telralix.nexus.api.ext.http;

import com.telralix.nexus.api.ext.TestHost;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.sonatype.nexus.rest.Resource;

import static com.telralix.nexus.api.ext.TestHost.json;
import static org.junit.jupiter.api.Assertions.assertEquals;

class HttpSettingsApiResourceProTest
{
  /**
   * Matches the service defaults: no suffix, timeout 20 and retries 2.
   */
  private static final String DEFAULTS = "{\"userAgentSuffix\":null,\"timeout\":20,\"retries\":2}";

  private TestHost host;

  @BeforeEach
  void start() {
    host = new TestHost();
    // Serves whatever Resource beans the context created, so gated resources are absent here.
    host.serve(host.beans(Resource.class).toArray());
  }

  @AfterEach
  void stop() {
    host.close();
  }

  @Test
  void communityEditionHostServesOnlyTheUngatedResource() {
    assertEquals(List.of(HttpSettingsApiResourcePro.class),
        host.beans(Resource.class).stream().map(Object::getClass).toList());
  }

  @Test
  void getGivesTheDefaults() throws Exception {
    assertEquals(json(DEFAULTS), json(host.call("GET", "/v1/http", null).body()));
  }

  @Test
  void updateStoresValidSettingsAndRefusesOutOfBounds() throws Exception {
    String settings = "{\"userAgentSuffix\":\"ci\",\"timeout\":30,\"retries\":3}";
    assertEquals(204, host.call("PUT", "/v1/http", settings).statusCode());
    assertEquals(json(settings), json(host.call("GET", "/v1/http", null).body()));

    // A timeout of 0 is below the @Min(1) bound on HttpSettingsXo. The following GET proves the
    // stored settings were left as they were.
    assertEquals(400, host.call("PUT", "/v1/http", "{\"timeout\":0}").statusCode());
    assertEquals(json(settings), json(host.call("GET", "/v1/http", null).body()));
  }

  @Test
  void resetPutsTheDefaultsBack() throws Exception {
    host.call("PUT", "/v1/http", "{\"userAgentSuffix\":\"ci\",\"timeout\":30,\"retries\":3}");
    assertEquals(204, host.call("DELETE", "/v1/http", null).statusCode());
    assertEquals(json(DEFAULTS), json(host.call("GET", "/v1/http", null).body()));
  }
}
