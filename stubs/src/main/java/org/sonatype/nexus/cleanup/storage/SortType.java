// Stand-in for the host: how the components that a cleanup policy retains are sorted.
package org.sonatype.nexus.cleanup.storage;

public enum SortType
{
  DATE("date"),
  VERSION("version");

  public final String value;

  SortType(final String value) {
    this.value = value;
  }
}
