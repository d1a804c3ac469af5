// Stand-in for the host: the validation group of an update.
package org.sonatype.nexus.validation.group;

public interface Update
{
}
