/*
 * Immutable request model for creating or updating a scheduled task, which Jackson builds through
 * the annotated constructor. Bean validation groups separate the two uses: type must be present on
 * Create and absent on Update. toTaskTemplateXO builds a starting template from a task descriptor,
 * and TaskTemplateValidator later checks a template against that descriptor's form fields.
 */
package com.telralix.nexus.api.ext.tasks;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.Email;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Null;

import org.sonatype.nexus.scheduling.TaskDescriptor;
import org.sonatype.nexus.scheduling.TaskNotificationCondition;
import org.sonatype.nexus.validation.group.Create;
import org.sonatype.nexus.validation.group.Update;

public class TaskTemplateXO {

  @ApiModelProperty(value = "The type of task to be created.", required = true)
  @NotBlank(groups = Create.class)
  @Null(groups = Update.class)
  private final String type;

  @ApiModelProperty(value = "The name of the task template.", required = true)
  @NotBlank
  private final String name;

  @ApiModelProperty(value = "Indicates if the task would be enabled.", required = true)
  @NotNull
  private final Boolean enabled;

  @ApiModelProperty("e-mail for task notifications.")
  @Email
  private final String alertEmail;

  @ApiModelProperty(value = "Condition required to notify a task execution.", required = true)
  @NotNull
  private final TaskNotificationCondition notificationCondition;

  @ApiModelProperty(value = "Frequency of execution of the task.", required = true)
  @NotNull
  private final FrequencyXO frequency;

  @ApiModelProperty("Additional properties for the task")
  private final Map<String, String> properties;

  @JsonCreator
  public TaskTemplateXO(
      @JsonProperty("type") final String type,
      @JsonProperty("name") final String name,
      @JsonProperty("enabled") final Boolean enabled,
      @JsonProperty("alertEmail") final String alertEmail,
      @JsonProperty("notificationCondition") final TaskNotificationCondition notificationCondition,
      @JsonProperty("frequency") FrequencyXO frequencyXO,
      @JsonProperty("properties") Map<String, String> properties) {
    this.type = type;
    this.name = name;
    this.enabled = enabled;
    this.alertEmail = alertEmail;
    this.notificationCondition = notificationCondition;
    frequency = frequencyXO;
    // A missing properties object becomes an empty map from Collections.emptyMap, which cannot be
    // modified. Callers can iterate it without null checks but cannot add entries.
    this.properties = properties != null ? properties : Collections.emptyMap();
  }

  public String getType() {
    return type;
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

  public FrequencyXO getFrequency() {
    return frequency;
  }

  public Map<String, String> getProperties() {
    return properties;
  }

  public static TaskTemplateXO toTaskTemplateXO(final TaskDescriptor info) {
    // Descriptors that are not exposed yield null instead of a template.
    if (!info.isExposed()) {
      return null;
    }

    Map<String, String> properties = new HashMap<>();

    if (info.getFormFields() != null) {
      info.getFormFields().forEach(formField -> {
        // Null initial values become empty strings, so every form field appears as a key. A field
        // with initial value 5 is stored as "5".
        String initialValue = formField.getInitialValue() == null ? "" : formField.getInitialValue().toString();
        properties.put(formField.getId(), initialValue);
      });
    }

    FrequencyXO frequencyXO = new FrequencyXO();
    // The default schedule is manual, which needs no start date, offset, days or cron expression.
    frequencyXO.setSchedule("manual");

    // Default templates are enabled, notify on the DEFAULT condition, and carry a fixed alert
    // email.
    return new TaskTemplateXO(
        info.getId(),
        info.getName(),
        true,
        "admin@example.com",
        TaskNotificationCondition.DEFAULT,
        frequencyXO,
        properties
    );
  }
}
