// Stand-in for the host: the capabilities the host is configured with, in memory.
package org.sonatype.nexus.capability;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CapabilityRegistry
{
  private final Map<String, CapabilityReference> references = new LinkedHashMap<>();

  private int lastId;

  public synchronized List<CapabilityReference> getAll() {
    return List.copyOf(references.values());
  }

  public List<CapabilityReference> get(final Predicate<CapabilityReference> filter) {
    return getAll().stream().filter(filter).toList();
  }

  public synchronized CapabilityReference add(final CapabilityType type, final boolean enabled, final String notes,
                                              final Map<String, String> properties)
  {
    // Checks neither type nor properties here, unlike Nexus, which rejects invalid ones.
    return put(String.valueOf(++lastId), type, enabled, notes, properties);
  }

  public synchronized CapabilityReference update(final String id, final boolean enabled, final String notes,
                                                 final Map<String, String> properties)
  {
    // An unknown id throws NullPointerException here; Nexus throws its capability-not-found
    // exception.
    return put(id, references.get(id).context().type(), enabled, notes, properties);
  }

  private CapabilityReference put(final String id, final CapabilityType type, final boolean enabled,
                                  final String notes, final Map<String, String> properties)
  {
    CapabilityReference reference =
        new CapabilityReference(new CapabilityContext(id, type, enabled, notes, new HashMap<>(properties)));
    references.put(id, reference);
    return reference;
  }
}
