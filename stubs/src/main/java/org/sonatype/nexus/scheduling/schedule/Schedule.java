// Stand-in for the host: when a task runs, keeping what it was made from.
package org.sonatype.nexus.scheduling.schedule;

import java.util.Date;
import java.util.Set;

public class Schedule
{
  private final String type;

  private final Date startAt;

  private final Set<?> daysToRun;

  private final String cronExpression;

  private final String timeZone;

  Schedule(final String type, final Date startAt, final Set<?> daysToRun, final String cronExpression,
           final String timeZone)
  {
    this.type = type;
    this.startAt = startAt;
    this.daysToRun = daysToRun;
    this.cronExpression = cronExpression;
    this.timeZone = timeZone;
  }

  public String getType() {
    return type;
  }

  public Date getStartAt() {
    return startAt;
  }

  public Set<?> getDaysToRun() {
    return daysToRun;
  }

  public String getCronExpression() {
    return cronExpression;
  }

  public String getTimeZone() {
    return timeZone;
  }
}
