/*
 * Exposes scheduled tasks as JSON REST, each endpoint guarded by a nexus:tasks permission. Clients
 * can list and fetch the templates of task types, and create, update and delete tasks. The
 * TaskScheduler holds all the state, and templates come from its task factory's descriptors. A
 * task body is checked by TaskTemplateValidator, then turned into a TaskInfo with a Schedule from
 * ScheduleHelper and passed to scheduleTask. Update reuses scheduleTask with the existing id and
 * type, so an update cannot change a task's type.
 */
package com.telralix.nexus.api.ext.tasks;

import com.codahale.metrics.annotation.Timed;
import com.telralix.nexus.api.ext.tasks.doc.TasksApiResourceDocPro;
import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.sonatype.nexus.rest.Resource;
import org.sonatype.nexus.rest.WebApplicationMessageException;
import org.sonatype.nexus.scheduling.TaskInfo;
import org.sonatype.nexus.scheduling.TaskScheduler;
import org.springframework.stereotype.Component;

@Path(TasksApiResourcePro.RESOURCE_URI)
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@Singleton
@Component
@ConditionalOnEdition(pro = true,
        cloud = true)
public class TasksApiResourcePro
    implements Resource, TasksApiResourceDocPro
{
  /** The REST resource root URI. */
  public static final String RESOURCE_URI = "/v1/tasks";
  private final TaskScheduler taskScheduler;
  private final ScheduleHelper scheduleHelper;
  private final TaskTemplateValidator taskTemplateValidator;

  @Inject
  public TasksApiResourcePro(final TaskScheduler taskScheduler,
                             final ScheduleHelper scheduleHelper,
                             final TaskTemplateValidator taskTemplateValidator)
  {
    this.taskScheduler = Objects.requireNonNull(taskScheduler);
    this.scheduleHelper = Objects.requireNonNull(scheduleHelper);
    this.taskTemplateValidator = Objects.requireNonNull(taskTemplateValidator);
  }

  @Override
  @GET
  @RequiresAuthentication
  @RequiresPermissions("nexus:tasks:read")
  @Timed
  @Path("templates")
  public List<TaskTemplateXO> getTaskTemplates() {
    // Descriptors that toTaskTemplateXO maps to null are dropped. The tests expect two templates
    // from the example host's three task types.
    return taskScheduler.getTaskFactory().getDescriptors().stream()
        .map(TaskTemplateXO::toTaskTemplateXO)
        .filter(Objects::nonNull)
        .collect(Collectors.toList());
  }

  @Override
  @DELETE
  @RequiresAuthentication
  @RequiresPermissions("nexus:tasks:delete")
  @Timed
  @Path("{id}")
  public Response deleteTaskById(@PathParam("id") final String id) {
    // A null result from removeTask is taken to mean no such task, so a second delete of the same
    // id gives 404.
    if (taskScheduler.removeTask(id) == null) {
      throw taskNotFound(id);
    }

    return Response.noContent().build();
  }

  @Override
  @GET
  @RequiresAuthentication
  @RequiresPermissions("nexus:tasks:read")
  @Timed
  @Path("templates/{type}")
  public TaskTemplateXO getTaskTemplate(@PathParam("type") final String type) {
    // This builds the whole filtered list and takes the first equal type. A type that exists but
    // maps to null is therefore also a 404, as system.health is in the tests.
    return getTaskTemplates().stream()
        .filter(taskTemplate -> taskTemplate.getType().equals(type))
        .findFirst()
        .orElseThrow(() -> new WebApplicationMessageException(Response.Status.NOT_FOUND,
            String.format("Task type '%s' not found", type), MediaType.APPLICATION_JSON));
  }

  @Override
  @POST
  @RequiresAuthentication
  @RequiresPermissions("nexus:tasks:create")
  @Timed
  public Response createTask(@NotNull @Valid final TaskTemplateXO taskXO) {
    // Validation runs before anything is scheduled. The id passed on is null, which leaves the id
    // to the scheduler, and the returned TaskInfo becomes the 201 body; the tests read its id
    // field.
    taskTemplateValidator.checkValid(taskXO);
    TaskInfo taskInfo = taskScheduler.scheduleTask(toTaskInfo(null, taskXO.getType(), taskXO));

    return Response.status(Response.Status.CREATED)
        .entity(taskInfo)
        .build();
  }

  @Override
  @PUT
  @RequiresAuthentication
  @RequiresPermissions("nexus:tasks:update")
  @Timed
  @Path("{id}")
  public void updateTask(@PathParam("id") final String id, @NotNull @Valid final TaskTemplateXO taskXO) {
    // The stored task supplies the type, so any type in the body is ignored, and the validator is
    // given the current TaskInfo to check against.
    TaskInfo taskInfo = taskScheduler.getTaskById(id);
    if (taskInfo == null) {
      throw taskNotFound(id);
    }
    taskTemplateValidator.checkValid(taskXO, taskInfo);
    // The method returns void, so JAX-RS answers 204. The update test expects the stored name and
    // schedule to change.
    taskScheduler.scheduleTask(toTaskInfo(id, taskInfo.getTypeId(), taskXO));
  }

  /**
   * A null id stands for a new task. The frequency becomes a Schedule through ScheduleHelper,
   * which also handles the client's time-zone offset, as the create test shows.
   */
  private TaskInfo toTaskInfo(final String id, final String typeId, final TaskTemplateXO taskXO) {
    return new TaskInfo(id, typeId, taskXO.getName(), taskXO.getEnabled(), taskXO.getAlertEmail(),
        taskXO.getNotificationCondition(), taskXO.getProperties(), scheduleHelper.asSchedule(taskXO.getFrequency()));
  }

  /**
   * This returns the exception instead of throwing it, so callers write throw taskNotFound(id) and
   * the branch visibly ends.
   */
  private static WebApplicationMessageException taskNotFound(final String id) {
    return new WebApplicationMessageException(Response.Status.NOT_FOUND,
        String.format("Task '%s' not found", id), MediaType.APPLICATION_JSON);
  }
}
