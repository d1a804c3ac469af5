// Stand-in for the host: the days of a weekly schedule.
package org.sonatype.nexus.scheduling.schedule;

public final class Weekly
{
  private Weekly() {
  }

  public enum Weekday
  {
    SUN, MON, TUE, WED, THU, FRI, SAT
  }
}
