// Stand-in for the host: a repository format that the host knows, such as maven2.
package org.sonatype.nexus.repository;

public class Format
{
  private final String value;

  public Format(final String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
