// Stand-in for the host: a scheduled task, as the scheduler stores it.
package org.sonatype.nexus.scheduling;

import java.util.Map;

import org.sonatype.nexus.scheduling.schedule.Schedule;

public class TaskInfo
{
  String id;

  private final String typeId;

  private final String name;

  private final Boolean enabled;

  private final String alertEmail;

  private final TaskNotificationCondition notificationCondition;

  private final Map<String, String> properties;

  private final Schedule schedule;

  public TaskInfo(final String id, final String typeId, final String name, final Boolean enabled,
                  final String alertEmail, final TaskNotificationCondition notificationCondition,
                  final Map<String, String> properties, final Schedule schedule)
  {
    this.id = id;
    this.typeId = typeId;
    this.name = name;
    this.enabled = enabled;
    this.alertEmail = alertEmail;
    this.notificationCondition = notificationCondition;
    this.properties = properties;
    this.schedule = schedule;
  }

  public String getId() {
    return id;
  }

  public String getTypeId() {
    return typeId;
  }

  public String getName() {
    return name;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public String getAlertEmail() {
    return alertEmail;
  }

  public TaskNotificationCondition getNotificationCondition() {
    return notificationCondition;
  }

  public Map<String, String> getProperties() {
    return properties;
  }

  public Schedule getSchedule() {
    return schedule;
  }
}
