/*
 * Checks a TaskTemplateXO against what the task scheduler knows and reports each failure as
 * ValidationErrorsException. Creation validates the type, then the frequency, then the properties.
 * An update takes the type from the existing TaskInfo and validates only the frequency and
 * properties. The property checks compare the template against the form fields of the matching
 * task descriptor.
 */
package com.telralix.nexus.api.ext.tasks;

import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.time.DateTimeException;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.quartz.CronExpression;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.manager.RepositoryManager;
import org.sonatype.nexus.rest.ValidationErrorsException;
import org.sonatype.nexus.scheduling.TaskDescriptor;
import org.sonatype.nexus.scheduling.TaskInfo;
import org.sonatype.nexus.scheduling.TaskScheduler;
import org.springframework.stereotype.Component;

@ConditionalOnEdition(pro = true, cloud = true)
@Component
@Singleton
public class TaskTemplateValidator {

  private final TaskScheduler taskScheduler;

  private final RepositoryManager repositoryManager;

  private static final String REPOSITORY_PROPERTY = "repositoryName";

  @Inject
  public TaskTemplateValidator(final TaskScheduler taskScheduler,
                               final RepositoryManager repositoryManager) {
    this.taskScheduler = Objects.requireNonNull(taskScheduler);
    this.repositoryManager = Objects.requireNonNull(repositoryManager);
  }

  public void checkValid(TaskTemplateXO taskTemplate) {
    validateType(taskTemplate);
    validateFrequency(taskTemplate);
    validateProperties(taskTemplate, taskTemplate.getType());
  }

  /**
   * The update path ignores the template's own type field and validates the properties against the
   * stored task's type id.
   */
  public void checkValid(TaskTemplateXO taskTemplate, TaskInfo taskInfo) {
    validateFrequency(taskTemplate);
    validateProperties(taskTemplate, taskInfo.getTypeId());
  }

  private void validateFrequency(TaskTemplateXO taskTemplate) {
    // The schedule check must run first. The later recurring-day and cron steps call
    // ScheduleEnum.fromValue without catching its IllegalArgumentException, so without this check
    // an unknown schedule would escape as that exception rather than as a validation error.
    validateFrequencySchedule(taskTemplate);
    validateFrequencyTimeZoneOffset(taskTemplate.getFrequency());
    validateFrequencyRecurringDays(taskTemplate);
    validateFrequencyCron(taskTemplate);
  }

  private void validateType(TaskTemplateXO taskTemplate) {
    getTaskDescriptor(taskTemplate.getType()).orElseThrow(() -> new ValidationErrorsException("Invalid task type"));
  }

  private void validateFrequencySchedule(TaskTemplateXO taskTemplate) {
    try {
      String scheduleString = taskTemplate.getFrequency().getSchedule();
      ScheduleEnum.fromValue(scheduleString);
    }
    catch (IllegalArgumentException ex) {
      throw new ValidationErrorsException(ex.getMessage());
    }
  }

  private void validateFrequencyTimeZoneOffset(FrequencyXO frequencyXO) {
    try {
      // A null or empty offset is validated as UTC. Any other text must parse with ZoneOffset.of,
      // for example -05:00 or +02:00.
      String offSet = Objects.isNull(frequencyXO.getTimeZoneOffset()) || frequencyXO.getTimeZoneOffset().isEmpty()
          ? ZoneOffset.UTC.getId() : frequencyXO.getTimeZoneOffset();

      ZoneOffset.of(offSet);
    }
    catch (DateTimeException e) {
      String message = String.format("Invalid time zone offset '%s'", frequencyXO.getTimeZoneOffset());
      throw new ValidationErrorsException(message);
    }
  }

  private void validateFrequencyRecurringDays(TaskTemplateXO taskTemplate) {
    String scheduleString = taskTemplate.getFrequency().getSchedule();
    ScheduleEnum schedule = ScheduleEnum.fromValue(scheduleString);
    Integer[] recurringDays = taskTemplate.getFrequency().getRecurringDays();

    if (recurringDays == null && (schedule.equals(ScheduleEnum.WEEKLY) || schedule.equals(ScheduleEnum.MONTHLY))) {
      throw new ValidationErrorsException("Recurring days are required");
    }
    // Only weekly and monthly schedules check recurring days, and other schedules ignore the
    // array. The stream reports only the first out-of-range value, so weekly days [3, 9, 0] fail
    // with "Invalid recurring day '9'".
    if (schedule.equals(ScheduleEnum.WEEKLY)) {
      Arrays.stream(recurringDays)
          .filter(filterDays(1, 7))
          .findFirst()
          .ifPresent(handleInvalidDay());
    }
    else if (schedule.equals(ScheduleEnum.MONTHLY)) {
      // 999 stands for the last day of the month, as ScheduleHelper reads it
      Arrays.stream(recurringDays)
          .filter(filterDays(1, 31).and(day -> day != 999))
          .findFirst()
          .ifPresent(handleInvalidDay());
    }
  }

  private void validateFrequencyCron(TaskTemplateXO taskTemplate) {
    String scheduleString = taskTemplate.getFrequency().getSchedule();
    ScheduleEnum schedule = ScheduleEnum.fromValue(scheduleString);

    if (schedule.equals(ScheduleEnum.CRON)) {
      // Quartz's parser decides whether the expression is valid, and only cron schedules are
      // checked.
      if (!CronExpression.isValidExpression(taskTemplate.getFrequency().getCronExpression())) {
        throw new ValidationErrorsException("Invalid cron expression");
      }
    }
  }

  private void validateProperties(TaskTemplateXO taskTemplate, String taskType) {
    TaskDescriptor taskDescriptor = getTaskDescriptor(taskType).orElseThrow(() -> new ValidationErrorsException("Invalid task type"));
    // Required fields are checked before unknown keys. A template with both a missing required
    // field and an extra key therefore reports the missing field.
    checkRequiredProperties(taskTemplate, taskDescriptor);
    checkInvalidProperties(taskTemplate, taskDescriptor);
  }

  private void checkRequiredProperties(TaskTemplateXO taskTemplate, TaskDescriptor taskDescriptor) {
    taskDescriptor.getFormFields()
        .forEach(formField -> {
          if (formField.isRequired()) {
            String propertyId = formField.getId();
            // getProperties is never null, because TaskTemplateXO's constructor substitutes an
            // empty map. A template from toTaskTemplateXO holds empty strings for fields without
            // initial values, so those fail here until they are filled in.
            String propertyValue = taskTemplate.getProperties().get(propertyId);

            if (propertyValue == null || propertyValue.isEmpty()) {
              String message = String.format("Property '%s' not found", formField.getId());
              throw new ValidationErrorsException(message);
            }

            // Only a required repositoryName field gets an extra lookup, and the lookup fails when
            // repositoryManager.get returns null.
            if (propertyId.equals(REPOSITORY_PROPERTY)) {
              validateRepositoryExists(propertyValue);
            }
          }

        });
  }

  private void checkInvalidProperties(TaskTemplateXO taskTemplate, TaskDescriptor taskDescriptor) {
    // Every key the client sent must match some form field id of the descriptor, and the first
    // unmatched key ends validation.
    taskTemplate.getProperties().forEach((key, value) -> taskDescriptor.getFormFields()
        .stream()
        .filter(formField -> formField.getId().equals(key))
        .findAny()
        .orElseThrow(() -> {
          String message = String.format("Invalid property '%s'", key);
          return new ValidationErrorsException(message);
        }));
  }

  private void validateRepositoryExists(String repoName) {
    Repository repository = repositoryManager.get(repoName);
    if (repository == null) {
      String message = String.format("Invalid repository name '%s'", repoName);
      throw new ValidationErrorsException(message);
    }
  }

  private Optional<TaskDescriptor> getTaskDescriptor(String type) {
    // This is a linear search by descriptor id, and the first match wins.
    return taskScheduler.getTaskFactory().getDescriptors().stream()
        .filter(taskDescriptor -> taskDescriptor.getId().equals(type)).findFirst();
  }

  private static Consumer<Integer> handleInvalidDay() {
    return day -> {
      String message = String.format("Invalid recurring day '%d'", day);
      throw new ValidationErrorsException(message);
    };
  }

  private static Predicate<Integer> filterDays(int initial, int end) {
    // The predicate is true for days outside the inclusive range, so filterDays(1, 7) flags 0 and
    // 8 but lets 1 and 7 through.
    return day -> (day < initial || day > end);
  }

}
