// Stand-in for the host: the task scheduler, holding the task types the host offers and the scheduled tasks in
// memory. It runs no task.
package org.sonatype.nexus.scheduling;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.sonatype.nexus.scheduling.schedule.ScheduleFactory;

public class TaskScheduler
{
  private final ScheduleFactory scheduleFactory = new ScheduleFactory();

  private final List<TaskDescriptor> descriptors;

  private final Map<String, TaskInfo> tasks = new ConcurrentHashMap<>();

  public TaskScheduler(final TaskDescriptor... descriptors) {
    this.descriptors = List.of(descriptors);
  }

  public ScheduleFactory getScheduleFactory() {
    return scheduleFactory;
  }

  public TaskFactory getTaskFactory() {
    return () -> descriptors;
  }

  /**
   * Stores the task under its id, giving a new task a new id.
   */
  public TaskInfo scheduleTask(final TaskInfo task) {
    if (task.id == null) {
      task.id = UUID.randomUUID().toString();
    }
    tasks.put(task.id, task);
    return task;
  }

  public TaskInfo getTaskById(final String id) {
    return tasks.get(id);
  }

  public TaskInfo removeTask(final String id) {
    return tasks.remove(id);
  }

  public interface TaskFactory
  {
    List<TaskDescriptor> getDescriptors();
  }
}
