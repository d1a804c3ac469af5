/*
 * Tests the cleanup REST resource end to end over HTTP. Each test starts a fresh host, builds the
 * resource by hand from the host's beans, and then creates, reads, lists, updates and deletes
 * policies, checking status codes, bodies and what storage holds. The DatabaseCheck passed to
 * serve decides whether the retain criterion is accepted, so one test swaps in a jdbc:postgresql
 * URL for the host's memory one. Refusals are checked by the 400 status and the plain-text message
 * the host writes for validation errors.
 */
package com.telralix.nexus.api.ext.cleanup;

import com.telralix.nexus.api.ext.TestHost;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.sonatype.nexus.cleanup.config.CleanupPolicyConfiguration;
import org.sonatype.nexus.cleanup.storage.CleanupPolicyStorage;
import org.sonatype.nexus.common.db.DatabaseCheck;
import org.sonatype.nexus.repository.Format;
import org.sonatype.nexus.repository.manager.RepositoryManager;

import static com.telralix.nexus.api.ext.TestHost.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Behind the edition gate: the resource is created over the host's beans, as a licensed host would.
 */
class CleanupApiResourceProTest
{
  /**
   * A maven2 policy with two criteria: last blob update 30 and release type RELEASES. Other bodies
   * are made from it by string replacement.
   */
  private static final String RELEASES_30_DAYS =
      "{\"name\":\"maven-weekly\",\"format\":\"maven2\",\"criteriaLastBlobUpdated\":30,\"criteriaReleaseType\":\"RELEASES\"}";

  private TestHost host;

  @BeforeEach
  void start() {
    host = new TestHost();
  }

  @AfterEach
  void stop() {
    host.close();
  }

  /**
   * Each test must call this before any request, since the host does not serve this resource on
   * its own. The DatabaseCheck given here goes to the helper.
   */
  private void serve(final DatabaseCheck databaseCheck) {
    CleanupPolicyStorage storage = host.bean(CleanupPolicyStorage.class);
    host.serve(new CleanupApiResourcePro(storage, new CleanupPolicyResourceHelper(host.beans(Format.class), storage,
        host.beans(CleanupPolicyConfiguration.class), host.bean(RepositoryManager.class), databaseCheck)));
  }

  private HttpResponse<String> create(final String policy) throws Exception {
    return host.call("POST", "/v1/cleanup-policies", policy);
  }

  @Test
  void createThenGetGivesThePolicyBack() throws Exception {
    serve(host.bean(DatabaseCheck.class));
    assertEquals(201, create(RELEASES_30_DAYS).statusCode());

    // Replacing the closing brace appends the fields the GET returns as null when they are unset.
    // Both sides are parsed, so the comparison is of JSON trees, not of key order.
    assertEquals(json(RELEASES_30_DAYS.replace("}", ",\"notes\":null,\"criteriaLastDownloaded\":null,"
            + "\"criteriaAssetRegex\":null,\"retain\":null}")),
        json(host.call("GET", "/v1/cleanup-policies/maven-weekly", null).body()));
  }

  @Test
  void listGivesEveryPolicyOfAnyFormat() throws Exception {
    serve(host.bean(DatabaseCheck.class));
    create(RELEASES_30_DAYS);
    // Format "*" skips the known-format check in validate. The list must then hold both policies,
    // with this one at index 1.
    assertEquals(201, create("{\"name\":\"all-snapshots\",\"format\":\"*\",\"criteriaAssetRegex\":\".*-SNAPSHOT.*\"}")
        .statusCode());

    var all = json(host.call("GET", "/v1/cleanup-policies", null).body());
    assertEquals(2, all.size());
    assertEquals("*", all.get(1).get("format").asText());
  }

  @Test
  void updateChangesNotesAndCriteria() throws Exception {
    serve(host.bean(DatabaseCheck.class));
    create(RELEASES_30_DAYS);

    // The body leaves out criteriaLastBlobUpdated, and the GET then shows it as null, so a PUT
    // replaces the criteria instead of merging them.
    assertEquals(204, host.call("PUT", "/v1/cleanup-policies/maven-weekly",
        "{\"name\":\"maven-weekly\",\"format\":\"maven2\",\"notes\":\"old ones\",\"criteriaLastDownloaded\":7,"
            + "\"criteriaReleaseType\":\"RELEASES_AND_PRERELEASES\"}").statusCode());

    var policy = json(host.call("GET", "/v1/cleanup-policies/maven-weekly", null).body());
    assertEquals("old ones", policy.get("notes").asText());
    assertEquals(7, policy.get("criteriaLastDownloaded").asInt());
    assertTrue(policy.get("criteriaLastBlobUpdated").isNull());
    assertEquals("RELEASES_AND_PRERELEASES", policy.get("criteriaReleaseType").asText());
  }

  @Test
  void deleteRemovesThePolicy() throws Exception {
    serve(host.bean(DatabaseCheck.class));
    create(RELEASES_30_DAYS);

    assertEquals(204, host.call("DELETE", "/v1/cleanup-policies/maven-weekly", null).statusCode());
    assertEquals(404, host.call("GET", "/v1/cleanup-policies/maven-weekly", null).statusCode());
    // The policy is gone, so a second DELETE must give 404, not 204.
    assertEquals(404, host.call("DELETE", "/v1/cleanup-policies/maven-weekly", null).statusCode());
  }

  @Test
  void retainIsStoredWithItsSortOnlyOnPostgresql() throws Exception {
    // Adds retain 3 to the base policy. On the jdbc:postgresql URL the stored criteria gain sortBy
    // "version", while on the host's memory database the same body is refused with 400.
    String retain = RELEASES_30_DAYS.replace("}", ",\"retain\":3}");
    serve(new DatabaseCheck("jdbc:postgresql://localhost/nexus"));
    assertEquals(201, create(retain).statusCode());
    assertEquals("version", host.bean(CleanupPolicyStorage.class).get("maven-weekly").getCriteria().get("sortBy"));
    // The second half needs a fresh host, because this one already holds maven-weekly and the
    // duplicate-name check would fire first.
    host.close();

    host = new TestHost();
    serve(host.bean(DatabaseCheck.class));
    HttpResponse<String> refused = create(retain);
    assertEquals(400, refused.statusCode());
    assertEquals("The current data source is not supported by the exclusion criteria.", refused.body());
  }

  @Test
  void invalidPoliciesAreRefused() throws Exception {
    serve(host.bean(DatabaseCheck.class));
    create(RELEASES_30_DAYS);
    // Each pair is a body and a fragment of its expected 400 message. The last pair reuses the
    // base policy, already created above, to reach the duplicate-name check.
    String[][] cases = {
        {"{\"name\":\"none\",\"format\":\"maven2\"}", "At least one criterion"},
        {"{\"name\":\"unknown\",\"format\":\"cobol\",\"criteriaLastDownloaded\":1}", "specified format cobol is not valid."},
        {"{\"name\":\"regex\",\"format\":\"raw\",\"criteriaAssetRegex\":\"[a-\"}", "Invalid regular expression"},
        {"{\"name\":\"_name\",\"format\":\"raw\",\"criteriaAssetRegex\":\"a\"}", "may not start with an underscore"},
        {"{\"name\":\"docker\",\"format\":\"docker\",\"criteriaReleaseType\":\"RELEASES\",\"criteriaLastDownloaded\":1}",
            "Specified format docker does not support the 'Release type' criteria."},
        {RELEASES_30_DAYS, "A cleanup policy named 'maven-weekly' already exists"}
    };
    for (String[] invalid : cases) {
      HttpResponse<String> response = create(invalid[0]);
      assertEquals(400, response.statusCode(), invalid[1]);
      assertTrue(response.body().contains(invalid[1]), response.body());
    }

    // Switching maven2 to raw also drops the release-type criterion, so the body passes the other
    // checks. The test expects the policy to count as in use in the example host, and the request
    // is refused for that.
    HttpResponse<String> formatChange = host.call("PUT", "/v1/cleanup-policies/maven-weekly",
        RELEASES_30_DAYS.replace("maven2", "raw").replace(",\"criteriaReleaseType\":\"RELEASES\"", ""));
    assertEquals(400, formatChange.statusCode());
    assertEquals("You cannot change the format of a policy that is in use.", formatChange.body());
  }
}
