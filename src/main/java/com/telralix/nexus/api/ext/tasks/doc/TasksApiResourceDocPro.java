/*
 * Declares the Tasks operations with Swagger summaries. They cover listing and fetching task
 * templates, deleting a task by id, and creating or updating tasks from a template payload.
 */
package com.telralix.nexus.api.ext.tasks.doc;

import com.telralix.nexus.api.ext.tasks.TaskTemplateXO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.core.Response;

@Api("Tasks")
public interface TasksApiResourceDocPro {

  @ApiOperation("List tasks of template tasks. This is the base to create new tasks")
  List<TaskTemplateXO> getTaskTemplates();

  @ApiOperation("Delete task by id")
  Response deleteTaskById(final String id);

  @ApiOperation("Get task template by type. This is the base to create new tasks")
  TaskTemplateXO getTaskTemplate(final String type);

  /**
   * The Bean Validation annotations require a non-null body and cascade checks into the template's
   * own field constraints.
   */
  @ApiOperation("Create task")
  Response createTask(final @NotNull @Valid TaskTemplateXO taskXO);

  /**
   * The same body constraints as createTask apply here, and the id selects which existing task is
   * updated.
   */
  @ApiOperation("Update an existing task")
  void updateTask(final String id,final @NotNull @Valid TaskTemplateXO taskXO);

}
