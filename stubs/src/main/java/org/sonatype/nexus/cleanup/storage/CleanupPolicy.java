// Stand-in for the host: a stored cleanup policy.
package org.sonatype.nexus.cleanup.storage;

import java.util.Map;

public class CleanupPolicy
{
  private String name;

  private String notes;

  private String mode;

  private String format;

  private Map<String, String> criteria;

  public String getName() {
    return name;
  }

  public void setName(final String name) {
    this.name = name;
  }

  public String getNotes() {
    return notes;
  }

  public void setNotes(final String notes) {
    this.notes = notes;
  }

  /**
   * Unlike the host's CleanupPolicy, this stub has no getMode to read it back.
   */
  public void setMode(final String mode) {
    this.mode = mode;
  }

  public String getFormat() {
    return format;
  }

  public void setFormat(final String format) {
    this.format = format;
  }

  public Map<String, String> getCriteria() {
    return criteria;
  }

  public void setCriteria(final Map<String, String> criteria) {
    this.criteria = criteria;
  }
}
