// Stand-in for the host: the cleanup policies, by name, in memory.
package org.sonatype.nexus.cleanup.storage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CleanupPolicyStorage
{
  private final Map<String, CleanupPolicy> policies = new LinkedHashMap<>();

  public CleanupPolicy newCleanupPolicy() {
    return new CleanupPolicy();
  }

  public synchronized CleanupPolicy add(final CleanupPolicy policy) {
    policies.put(policy.getName(), policy);
    return policy;
  }

  public synchronized CleanupPolicy get(final String name) {
    return policies.get(name);
  }

  public synchronized List<CleanupPolicy> getAll() {
    return List.copyOf(policies.values());
  }

  public synchronized CleanupPolicy remove(final String name) {
    return policies.remove(name);
  }
}
