// Stand-in for the host: tells which database the host is configured with, by the URL of the database
// it keeps its data in.
package org.sonatype.nexus.common.db;

public class DatabaseCheck
{
  private final String databaseUrl;

  public DatabaseCheck(final String databaseUrl) {
    this.databaseUrl = databaseUrl;
  }

  public boolean isPostgresql() {
    return databaseUrl.startsWith("jdbc:postgresql:");
  }
}
