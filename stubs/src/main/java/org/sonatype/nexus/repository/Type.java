// Stand-in for the host: the type of a repository, such as hosted or proxy.
package org.sonatype.nexus.repository;

public class Type
{
  private final String value;

  public Type(final String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
