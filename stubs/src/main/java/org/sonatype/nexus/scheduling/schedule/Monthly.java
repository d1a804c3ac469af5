// Stand-in for the host: the days of a monthly schedule.
package org.sonatype.nexus.scheduling.schedule;

public final class Monthly
{
  private Monthly() {
  }

  public record CalendarDay(int day, boolean last)
  {
    public static CalendarDay day(final int day) {
      return new CalendarDay(day, false);
    }

    public static CalendarDay lastDay() {
      return new CalendarDay(0, true);
    }
  }
}
