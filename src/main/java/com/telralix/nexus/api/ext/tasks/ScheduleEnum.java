/*
 * Maps the schedule keywords accepted in FrequencyXO to constants. fromValue matches without
 * regard to case, so "Weekly" yields WEEKLY, while a null or unknown value throws
 * IllegalArgumentException.
 */
package com.telralix.nexus.api.ext.tasks;

public enum ScheduleEnum {
  MANUAL("manual"),
  CRON("cron"),
  ONCE("once"),
  HOURLY("hourly"),
  DAILY("daily"),
  WEEKLY("weekly"),
  MONTHLY("monthly");

  private final String value;

  ScheduleEnum(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }

  public static ScheduleEnum fromValue(String value) {
    for (ScheduleEnum schedule : ScheduleEnum.values()) {
      if (schedule.value.equalsIgnoreCase(value)) {
        return schedule;
      }
    }

    throw new IllegalArgumentException("Unknown schedule value: " + value);
  }
}
