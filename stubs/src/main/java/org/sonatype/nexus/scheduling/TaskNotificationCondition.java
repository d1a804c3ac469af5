// Stand-in for the host: when a task's alert email is sent.
package org.sonatype.nexus.scheduling;

public enum TaskNotificationCondition
{
  DEFAULT
}
