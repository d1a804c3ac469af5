/*
 * Tests the IQ audit resource over HTTP against the example host's repositories and capability
 * registry. Setting audit on a proxy repository creates one capability, and a later PUT updates
 * it. GET lists or reads the audit state of proxy repositories, and unknown or non-proxy names are
 * refused. Each test gets a fresh host, so registry contents do not carry over between tests.
 */
package com.telralix.nexus.api.ext.iq;

import com.telralix.nexus.api.ext.TestHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.sonatype.nexus.capability.CapabilityRegistry;
import org.sonatype.nexus.repository.manager.RepositoryManager;

import static com.telralix.nexus.api.ext.TestHost.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Behind the edition gate: the resource is created over the host's beans, as a licensed host would.
 */
class IqApiResourceProTest
{
  private TestHost host;

  @BeforeEach
  void start() {
    host = new TestHost();
    // The resource and its service are built by hand over the host's RepositoryManager and
    // CapabilityRegistry, since the gated resource is not among the host's beans.
    host.serve(new IqApiResourcePro(
        new IqApiResourceProService(host.bean(RepositoryManager.class), host.bean(CapabilityRegistry.class))));
  }

  @AfterEach
  void stop() {
    host.close();
  }

  @Test
  void setAuditCreatesThenUpdatesTheCapability() throws Exception {
    assertEquals(204, host.call("PUT", "/v1/iq/audit",
        "{\"repositoryName\":\"maven-central\",\"enabled\":true,\"enabledQuarantine\":true}").statusCode());
    // This PUT leaves out enabled, yet the GET still shows true, so a missing field keeps its
    // stored value. The registry must still hold exactly one capability afterwards.
    assertEquals(204, host.call("PUT", "/v1/iq/audit",
        "{\"repositoryName\":\"maven-central\",\"enabledQuarantine\":false}").statusCode());

    assertEquals(1, host.bean(CapabilityRegistry.class).getAll().size());
    assertEquals(json("{\"repositoryName\":\"maven-central\",\"enabled\":true,\"enabledQuarantine\":false}"),
        json(host.call("GET", "/v1/iq/audit/maven-central", null).body()));
  }

  @Test
  void listGivesEveryProxyRepository() throws Exception {
    host.call("PUT", "/v1/iq/audit",
        "{\"repositoryName\":\"docker-hub\",\"enabled\":true,\"enabledQuarantine\":true}");

    // Only maven-central and docker-hub are listed, because maven-releases is hosted. A proxy with
    // no capability shows false for both flags.
    assertEquals(json("[{\"repositoryName\":\"maven-central\",\"enabled\":false,\"enabledQuarantine\":false},"
            + "{\"repositoryName\":\"docker-hub\",\"enabled\":true,\"enabledQuarantine\":true}]"),
        json(host.call("GET", "/v1/iq/audit", null).body()));
  }

  @Test
  void getOneGivesTheDefaultsWithoutACapability() throws Exception {
    assertEquals(json("{\"repositoryName\":\"docker-hub\",\"enabled\":false,\"enabledQuarantine\":false}"),
        json(host.call("GET", "/v1/iq/audit/docker-hub", null).body()));
  }

  @Test
  void unknownOrNotProxyRepositoriesAreRefused() throws Exception {
    // A missing repository gives 404 for both GET and PUT, whereas a hosted one gives 400 with the
    // proxy-type message.
    assertEquals(404, host.call("GET", "/v1/iq/audit/nothing", null).statusCode());
    assertEquals(404, host.call("PUT", "/v1/iq/audit",
        "{\"repositoryName\":\"nothing\",\"enabledQuarantine\":true}").statusCode());

    var hosted = host.call("PUT", "/v1/iq/audit", "{\"repositoryName\":\"maven-releases\",\"enabledQuarantine\":true}");
    assertEquals(400, hosted.statusCode());
    assertTrue(hosted.body().contains("Repository type must be 'proxy'. Actual 'hosted'"));
    assertEquals(400, host.call("GET", "/v1/iq/audit/maven-releases", null).statusCode());
  }
}
