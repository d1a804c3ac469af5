// Stand-in for the host: the validation group of a create.
package org.sonatype.nexus.validation.group;

public interface Create
{
}
