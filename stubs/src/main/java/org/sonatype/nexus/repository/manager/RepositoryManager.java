// Stand-in for the host: the repositories the host is configured with, in memory.
package org.sonatype.nexus.repository.manager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import org.sonatype.nexus.repository.Repository;

public class RepositoryManager
{
  private final Map<String, Repository> repositories = new LinkedHashMap<>();

  public RepositoryManager(final Repository... repositories) {
    for (Repository repository : repositories) {
      this.repositories.put(repository.getName(), repository);
    }
  }

  public Iterable<Repository> browse() {
    return repositories.values();
  }

  public boolean exists(final String name) {
    return repositories.containsKey(name);
  }

  public Repository get(final String name) {
    return repositories.get(name);
  }

  public Stream<Repository> browseForCleanupPolicy(final String cleanupPolicyName) {
    return repositories.values().stream().filter(repository -> repository.usesCleanupPolicy(cleanupPolicyName));
  }
}
