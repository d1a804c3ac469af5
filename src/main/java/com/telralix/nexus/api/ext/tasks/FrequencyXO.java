/*
 * Request and response shape for a task schedule: a schedule keyword plus whatever that keyword
 * needs, which may be a start instant in epoch milliseconds, a client time zone offset, recurring
 * day numbers, or a cron expression. It is a plain mutable bean. TaskTemplateValidator checks it
 * and ScheduleHelper turns it into a scheduler Schedule, and a field the chosen schedule does not
 * use is simply ignored there.
 */
package com.telralix.nexus.api.ext.tasks;

import io.swagger.annotations.ApiModelProperty;

import java.util.Arrays;
import java.util.Objects;

public class FrequencyXO {

  @ApiModelProperty(value = "Type of schedule (\"manual\", \"once\", \"hourly\", \"daily\", \"weekly\", \"monthly\", \"cron\")", required = true)
  private String schedule;

  @ApiModelProperty("Start date of the task represented in unix timestamp. Does not apply for \"manual\" schedule.")
  private Long startDate;

  @ApiModelProperty(value = "The offset time zone of the client. Example: ", example = "-05:00")
  private String timeZoneOffset;

  @ApiModelProperty("Array with the number of the days the task must run. For \"weekly\" schedule allowed values, 1 to 7. For \"monthly\" schedule allowed values, 1 to 31.")
  private Integer[] recurringDays;

  @ApiModelProperty(value = "Cron expression for the task. Only applies for for \"cron\" schedule.", example = "0 1 2 * * ?")
  private String cronExpression;

  public String getSchedule() {
    return schedule;
  }

  public void setSchedule(String schedule) {
    this.schedule = schedule;
  }

  public Long getStartDate() {
    return startDate;
  }

  public void setStartDate(Long startDate) {
    this.startDate = startDate;
  }

  public String getTimeZoneOffset() {
    return timeZoneOffset;
  }

  public void setTimeZoneOffset(String timeZoneOffset) {
    this.timeZoneOffset = timeZoneOffset;
  }

  /**
   * The array is returned and stored by reference, so a caller that edits it also changes this
   * object and its hash code.
   */
  public Integer[] getRecurringDays() {
    return recurringDays;
  }

  public void setRecurringDays(Integer[] recurringDays) {
    this.recurringDays = recurringDays;
  }

  public String getCronExpression() {
    return cronExpression;
  }

  public void setCronExpression(String cronExpression) {
    this.cronExpression = cronExpression;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FrequencyXO that = (FrequencyXO) o;
    // deepEquals compares the recurring day arrays by content, so two instances whose separate
    // arrays both hold 1 and 3 are equal.
    return Objects.equals(getSchedule(), that.getSchedule()) &&
        Objects.equals(getStartDate(), that.getStartDate()) &&
        Objects.equals(getTimeZoneOffset(), that.getTimeZoneOffset()) &&
        Objects.deepEquals(getRecurringDays(), that.getRecurringDays()) &&
        Objects.equals(getCronExpression(), that.getCronExpression());
  }

  @Override
  public int hashCode() {
    // Arrays.hashCode hashes the array by content, which keeps it consistent with the deepEquals
    // check in equals.
    return Objects.hash(getSchedule(), getStartDate(), getTimeZoneOffset(), Arrays.hashCode(getRecurringDays()), getCronExpression());
  }

}
