// Stand-in for the host: what a capability is configured with.
package org.sonatype.nexus.capability;

import java.util.Map;

public record CapabilityContext(String id, CapabilityType type, boolean isEnabled, String notes,
                                Map<String, String> properties)
{
}
