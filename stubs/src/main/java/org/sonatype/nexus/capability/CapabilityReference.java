// Stand-in for the host: a capability held by the registry.
package org.sonatype.nexus.capability;

public record CapabilityReference(CapabilityContext context)
{
}
