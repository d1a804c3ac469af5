/*
 * Converts a FrequencyXO into a Schedule built by the task scheduler's schedule factory. Cron and
 * manual schedules return before any start date is read. For the other schedules, the start
 * instant is taken from epoch milliseconds and cut to the minute in the server's zone. The client
 * offset is used only to shift weekly and monthly day numbers.
 */
package com.telralix.nexus.api.ext.tasks;

import com.google.common.base.Preconditions;
import com.telralix.nexus.api.ext.tasks.utils.TimeZoneUtils;
import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.sonatype.nexus.rest.ValidationErrorsException;
import org.sonatype.nexus.scheduling.TaskScheduler;
import org.sonatype.nexus.scheduling.schedule.Monthly;
import org.sonatype.nexus.scheduling.schedule.Schedule;
import org.sonatype.nexus.scheduling.schedule.Weekly;
import org.springframework.stereotype.Component;

@ConditionalOnEdition(pro = true, cloud = true)
@Component
@Singleton
public class ScheduleHelper {
  private final TaskScheduler taskScheduler;

  @Inject
  public ScheduleHelper(final TaskScheduler taskScheduler) {
    this.taskScheduler = Preconditions.checkNotNull(taskScheduler);
  }

  public Schedule asSchedule(FrequencyXO frequencyXO) {
    ZoneOffset clientZoneOffset;
    // A blank or missing offset falls back to UTC, and a malformed one makes ZoneOffset.of throw
    // DateTimeException.
    if (StringUtils.isBlank(frequencyXO.getTimeZoneOffset())) {
      clientZoneOffset = ZoneOffset.UTC;
    }
    else {
      clientZoneOffset = ZoneOffset.of(frequencyXO.getTimeZoneOffset());
    }

    if ("cron".equalsIgnoreCase(frequencyXO.getSchedule())) {
      // A cron schedule starts from the current time and passes the offset id, such as -05:00,
      // along with the expression.
      return taskScheduler.getScheduleFactory().cron(new Date(), frequencyXO.getCronExpression(), clientZoneOffset.getId());
    }
    if ("manual".equalsIgnoreCase(frequencyXO.getSchedule())) {
      return taskScheduler.getScheduleFactory().manual();
    }
    // Every remaining schedule needs a start instant, so a missing one fails here before any
    // conversion.
    if (frequencyXO.getStartDate() == null) {
      throw new RuntimeException("startDate is null");
    }

    Instant startDateUTC = Instant.ofEpochMilli(frequencyXO.getStartDate());
    // This is the same instant read as wall-clock time in the client zone and in the server zone.
    // Both readings are handed to the TimeZoneUtils shift helpers for each recurring day.
    LocalDateTime startDateClient = LocalDateTime.ofInstant(startDateUTC, ZoneId.of(clientZoneOffset.getId()));
    LocalDateTime startDateServer = LocalDateTime.ofInstant(startDateUTC, ZoneId.systemDefault());

    // Calendar uses the server default zone. Zeroing seconds and milliseconds turns a start of
    // 10:15:42.500 into 10:15:00.000.
    Calendar date = Calendar.getInstance();
    date.setTimeInMillis(frequencyXO.getStartDate());
    date.set(Calendar.SECOND, 0);
    date.set(Calendar.MILLISECOND, 0);

    switch (frequencyXO.getSchedule().toLowerCase(Locale.ROOT)) {
      case "hourly":
        return taskScheduler.getScheduleFactory().hourly(date.getTime());
      case "daily":
        return taskScheduler.getScheduleFactory().daily(date.getTime());
      case "weekly":
        return taskScheduler.getScheduleFactory().weekly(
            date.getTime(),
            Arrays.stream(frequencyXO.getRecurringDays()).map(recurringDay -> Weekly.Weekday.values()[TimeZoneUtils.shiftWeekDay(recurringDay - 1, startDateClient, startDateServer)]).collect(Collectors.toSet()));
      case "monthly":
        // 999 stands for the last day of the month
        return taskScheduler.getScheduleFactory().monthly(date.getTime(),
            Arrays.stream(frequencyXO.getRecurringDays()).map(recurringDay -> recurringDay == 999 ? Monthly.CalendarDay.lastDay()
                : Monthly.CalendarDay.day(TimeZoneUtils.shiftMonthDay(recurringDay, startDateClient, startDateServer))).collect(Collectors.toSet()));
      case "once":
        return taskScheduler.getScheduleFactory().once(date.getTime());
    }
    throw new ValidationErrorsException("Unknown schedule: " + frequencyXO.getSchedule());
  }
}
