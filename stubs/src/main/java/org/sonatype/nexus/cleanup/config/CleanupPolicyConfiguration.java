// Stand-in for the host: which cleanup criteria a format supports, and the host's configurations of them,
// each named by its qualifier.
package org.sonatype.nexus.cleanup.config;

import java.util.Map;

import jakarta.inject.Named;

public interface CleanupPolicyConfiguration
{
  Map<String, Boolean> getConfiguration();

  @Named("DefaultCleanupPolicyConfiguration")
  class Default
      implements CleanupPolicyConfiguration
  {
    @Override
    public Map<String, Boolean> getConfiguration() {
      return Map.of("regex", true, "lastBlobUpdated", true, "lastDownloaded", true);
    }
  }

  @Named("maven2")
  class Maven2
      implements CleanupPolicyConfiguration
  {
    @Override
    public Map<String, Boolean> getConfiguration() {
      return Map.of("regex", true, "lastBlobUpdated", true, "lastDownloaded", true, "isPrerelease", true,
          "retain", true, "sortBy", true);
    }
  }

  @Named("docker")
  class Docker
      implements CleanupPolicyConfiguration
  {
    @Override
    public Map<String, Boolean> getConfiguration() {
      return Map.of("regex", true, "lastBlobUpdated", true, "lastDownloaded", true, "retain", true, "sortBy", true);
    }
  }
}
