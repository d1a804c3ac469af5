// Stand-in for the host: a configured repository, with the names of the cleanup policies it uses.
package org.sonatype.nexus.repository;

import java.util.List;

public class Repository
{
  private final String name;

  private final Type type;

  private final List<String> cleanupPolicyNames;

  public Repository(final String name, final Type type, final String... cleanupPolicyNames) {
    this.name = name;
    this.type = type;
    this.cleanupPolicyNames = List.of(cleanupPolicyNames);
  }

  public String getName() {
    return name;
  }

  public Type getType() {
    return type;
  }

  public boolean usesCleanupPolicy(final String cleanupPolicyName) {
    return cleanupPolicyNames.contains(cleanupPolicyName);
  }
}
