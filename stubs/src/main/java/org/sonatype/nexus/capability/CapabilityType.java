// Stand-in for the host: the type of a capability, such as firewall.audit.
package org.sonatype.nexus.capability;

public record CapabilityType(String id)
{
  @Override
  public String toString() {
    return id;
  }
}
