package com.telralix.nexus.api.ext.tasks.utils;

import java.time.LocalDateTime;

import org.sonatype.nexus.scheduling.schedule.Weekly;

public class TimeZoneUtils
{

  private TimeZoneUtils() {}

  // Moves the weekday one step back or forward when the client's date is ahead of or behind the server's date,
  // wrapping around the week.
  public static int shiftWeekDay(int weekDayNumber, final LocalDateTime clientDate, final LocalDateTime serverDate)
  {
    int dayDifferentSign = clientDate.toLocalDate().compareTo(serverDate.toLocalDate());
    if (dayDifferentSign > 0) {
      return weekDayNumber - 1 < Weekly.Weekday.SUN.ordinal() ? Weekly.Weekday.SAT.ordinal() : weekDayNumber - 1;
    }
    else if (dayDifferentSign  < 0) {
      return weekDayNumber + 1 > Weekly.Weekday.SAT.ordinal() ? Weekly.Weekday.SUN.ordinal() : weekDayNumber + 1;
    }
    else {
      return weekDayNumber;
    }
  }


  // Same as shiftWeekDay, wrapping around the length of the server's current month.
  public static int shiftMonthDay(int monthDay, final LocalDateTime clientDate, final LocalDateTime serverDate)
  {
    final int maxMonthDay = serverDate.toLocalDate().lengthOfMonth();
    int dayDifferentSign = clientDate.toLocalDate().compareTo(serverDate.toLocalDate());
    if (dayDifferentSign > 0) {
      return monthDay - 1 < 1 ? maxMonthDay : monthDay - 1;
    }
    else if (dayDifferentSign  < 0) {
      return monthDay + 1 > maxMonthDay ? 1 : monthDay + 1;
    }
    else {
      return monthDay;
    }
  }

}
