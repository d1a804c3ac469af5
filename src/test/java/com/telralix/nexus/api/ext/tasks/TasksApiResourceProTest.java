/*
 * Tests the tasks resource over HTTP with the example host's TaskScheduler, which the tests also
 * read directly to check what a request stored. Request bodies come from one format string whose
 * type, frequency and properties vary. create posts one, asserts 201 and returns the stored
 * Schedule for the schedule checks.
 */
package com.telralix.nexus.api.ext.tasks;

import com.fasterxml.jackson.databind.JsonNode;
import com.telralix.nexus.api.ext.TestHost;

import java.net.http.HttpResponse;
import java.time.Instant;
import java.util.Date;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.sonatype.nexus.repository.manager.RepositoryManager;
import org.sonatype.nexus.scheduling.TaskScheduler;
import org.sonatype.nexus.scheduling.schedule.Monthly.CalendarDay;
import org.sonatype.nexus.scheduling.schedule.Schedule;
import org.sonatype.nexus.scheduling.schedule.Weekly.Weekday;

import static com.telralix.nexus.api.ext.TestHost.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * Behind the edition gate: the resource is created over the host's beans, as a licensed host would.
 * The tests run in UTC (see pom.xml), so at noon a client at +14:00 is a day ahead of the server.
 */
class TasksApiResourceProTest
{
  /**
   * This is noon UTC plus 42.5 seconds. The stored weekly start comes back as 12:00:00, so seconds
   * and milliseconds are dropped.
   */
  private static final long NOON = Instant.parse("2026-12-18T12:00:42.500Z").toEpochMilli();

  private TestHost host;

  private TaskScheduler taskScheduler;

  @BeforeEach
  void start() {
    host = new TestHost();
    taskScheduler = host.bean(TaskScheduler.class);
    // The helper and validator are built over the same scheduler as the resource, and the
    // validator also gets the host's repositories.
    host.serve(new TasksApiResourcePro(taskScheduler, new ScheduleHelper(taskScheduler),
        new TaskTemplateValidator(taskScheduler, host.bean(RepositoryManager.class))));
  }

  @AfterEach
  void stop() {
    host.close();
  }

  private static String task(final String type, final String frequency, final String properties) {
    return String.format("{\"type\":\"%s\",\"name\":\"reindex\",\"enabled\":true,\"notificationCondition\":\"DEFAULT\","
        + "\"frequency\":%s,\"properties\":%s}", type, frequency, properties);
  }

  private static String reindex(final String frequency) {
    return task("repository.reindex", frequency, "{\"repositoryName\":\"maven-central\"}");
  }

  private Schedule create(final String frequency) throws Exception {
    HttpResponse<String> response = host.call("POST", "/v1/tasks", reindex(frequency));
    assertEquals(201, response.statusCode(), response.body());
    // The 201 body is the scheduled TaskInfo, so its id leads back to the task in the scheduler.
    return taskScheduler.getTaskById(json(response.body()).get("id").asText()).getSchedule();
  }

  @Test
  void templatesListOnlyExposedTypesWithTheirFields() throws Exception {
    JsonNode templates = json(host.call("GET", "/v1/tasks/templates", null).body());

    // Two of the host's three task types are exposed. repositoryName has no default and shows as
    // an empty string, while daysToKeep shows its default 30 as text.
    assertEquals(2, templates.size());
    assertEquals(json("{\"repositoryName\":\"\"}"), templates.get(0).get("properties"));
    assertEquals(json("{\"daysToKeep\":\"30\"}"), templates.get(1).get("properties"));
  }

  @Test
  void templateByTypeOr404() throws Exception {
    JsonNode template = json(host.call("GET", "/v1/tasks/templates/tasklog.purge", null).body());
    assertEquals("Purge old task logs", template.get("name").asText());

    // system.health exists in the host but is not exposed, so it is still a 404.
    assertEquals(404, host.call("GET", "/v1/tasks/templates/system.health", null).statusCode());
  }

  @Test
  void createStoresTheScheduleInTheServerZone() throws Exception {
    Schedule weekly = create("{\"schedule\":\"weekly\",\"startDate\":" + NOON
        + ",\"timeZoneOffset\":\"+14:00\",\"recurringDays\":[1,3]}");
    // 2026-12-18 is a Friday, and at 12:00 UTC the +14:00 client is already at 02:00 on Saturday.
    // Days 1 and 3 match client Sunday and Tuesday, which on the server are Saturday and Monday.
    assertEquals(Set.of(Weekday.SAT, Weekday.MON), weekly.getDaysToRun());
    assertEquals(Date.from(Instant.parse("2026-12-18T12:00:00Z")), weekly.getStartAt());

    Schedule monthly = create("{\"schedule\":\"monthly\",\"startDate\":" + NOON
        + ",\"timeZoneOffset\":\"+14:00\",\"recurringDays\":[15,999]}");
    // The client's day 15 becomes the server's day 14 by the same one-day shift. The test expects
    // 999 to map to CalendarDay.lastDay().
    assertEquals(Set.of(CalendarDay.day(14), CalendarDay.lastDay()), monthly.getDaysToRun());

    // A cron schedule keeps its expression and offset exactly as sent, with no shift to the server
    // zone.
    Schedule cron = create("{\"schedule\":\"cron\",\"cronExpression\":\"0 1 2 * * ?\",\"timeZoneOffset\":\"-05:00\"}");
    assertEquals("0 1 2 * * ?", cron.getCronExpression());
    assertEquals("-05:00", cron.getTimeZone());
  }

  @Test
  void updateChangesNameAndSchedule() throws Exception {
    String id = json(host.call("POST", "/v1/tasks", reindex("{\"schedule\":\"manual\"}")).body()).get("id").asText();

    // The update body has no type; the resource takes the type from the existing task.
    String update = "{\"name\":\"nightly\",\"enabled\":false,\"notificationCondition\":\"DEFAULT\","
        + "\"frequency\":{\"schedule\":\"daily\",\"startDate\":" + NOON + "},"
        + "\"properties\":{\"repositoryName\":\"docker-hub\"}}";
    assertEquals(204, host.call("PUT", "/v1/tasks/" + id, update).statusCode());
    assertEquals("nightly", taskScheduler.getTaskById(id).getName());
    assertEquals("daily", taskScheduler.getTaskById(id).getSchedule().getType());

    // An unknown id gives 404 before the body is validated.
    assertEquals(404, host.call("PUT", "/v1/tasks/nothing", update).statusCode());
  }

  @Test
  void deleteRemovesTheTask() throws Exception {
    String id = json(host.call("POST", "/v1/tasks", reindex("{\"schedule\":\"manual\"}")).body()).get("id").asText();

    assertEquals(204, host.call("DELETE", "/v1/tasks/" + id, null).statusCode());
    assertNull(taskScheduler.getTaskById(id));
    // The task is gone, so a second DELETE gives 404.
    assertEquals(404, host.call("DELETE", "/v1/tasks/" + id, null).statusCode());
  }

  @Test
  void invalidTemplatesAreRefusedWithTheValidatorsMessage() throws Exception {
    String manual = "{\"schedule\":\"manual\"}";
    // Each pair is a body and the exact 400 body expected. Together they cover an unknown type, an
    // unknown schedule, a recurring day out of range, bad cron syntax, an offset out of range, and
    // missing, unknown and unresolvable properties.
    String[][] cases = {
        {task("nothing", manual, "{}"), "Invalid task type"},
        {reindex("{\"schedule\":\"yearly\"}"), "Unknown schedule value: yearly"},
        {reindex("{\"schedule\":\"weekly\",\"startDate\":" + NOON + ",\"recurringDays\":[1,8]}"),
            "Invalid recurring day '8'"},
        {reindex("{\"schedule\":\"cron\",\"cronExpression\":\"every day\"}"), "Invalid cron expression"},
        {reindex("{\"schedule\":\"manual\",\"timeZoneOffset\":\"+25:00\"}"), "Invalid time zone offset '+25:00'"},
        {task("repository.reindex", manual, "{}"), "Property 'repositoryName' not found"},
        {task("repository.reindex", manual, "{\"repositoryName\":\"maven-central\",\"force\":\"true\"}"),
            "Invalid property 'force'"},
        {task("repository.reindex", manual, "{\"repositoryName\":\"nothing\"}"), "Invalid repository name 'nothing'"}
    };
    for (String[] invalid : cases) {
      HttpResponse<String> response = host.call("POST", "/v1/tasks", invalid[0]);
      assertEquals(400, response.statusCode(), invalid[1]);
      assertEquals(invalid[1], response.body());
    }
  }
}
