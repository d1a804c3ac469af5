// Stand-in for the host: a filter of capabilities by type and properties.
package org.sonatype.nexus.capability;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CapabilityReferenceFilterBuilder
    implements Predicate<CapabilityReference>
{
  private CapabilityType type;

  private final Map<String, String> properties = new HashMap<>();

  public static CapabilityReferenceFilterBuilder capabilities() {
    return new CapabilityReferenceFilterBuilder();
  }

  public CapabilityReferenceFilterBuilder withType(final CapabilityType type) {
    this.type = type;
    return this;
  }

  public CapabilityReferenceFilterBuilder withProperty(final String key, final String value) {
    properties.put(key, value);
    return this;
  }

  @Override
  public boolean test(final CapabilityReference reference) {
    // Without withType nothing matches here, unlike Nexus, where an unset type matches any type.
    return reference.context().type().equals(type)
        && reference.context().properties().entrySet().containsAll(properties.entrySet());
  }
}
