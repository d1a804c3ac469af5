// Stand-in for the host: the marker of a REST resource, which the host serves as JAX-RS.
package org.sonatype.nexus.rest;

public interface Resource
{
}
