// Stand-in for the host: makes the schedules of tasks.
package org.sonatype.nexus.scheduling.schedule;

import java.util.Date;
import java.util.Set;

public class ScheduleFactory
{
  public Schedule manual() {
    return new Schedule("manual", null, null, null, null);
  }

  public Schedule once(final Date startAt) {
    return new Schedule("once", startAt, null, null, null);
  }

  public Schedule hourly(final Date startAt) {
    return new Schedule("hourly", startAt, null, null, null);
  }

  public Schedule daily(final Date startAt) {
    return new Schedule("daily", startAt, null, null, null);
  }

  public Schedule weekly(final Date startAt, final Set<Weekly.Weekday> daysToRun) {
    return new Schedule("weekly", startAt, daysToRun, null, null);
  }

  public Schedule monthly(final Date startAt, final Set<Monthly.CalendarDay> daysToRun) {
    return new Schedule("monthly", startAt, daysToRun, null, null);
  }

  public Schedule cron(final Date startAt, final String cronExpression, final String timeZone) {
    return new Schedule("cron", startAt, null, cronExpression, timeZone);
  }
}
