// Stand-in for the host: an error answered with its own status and message.
package org.sonatype.nexus.rest;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class WebApplicationMessageException
    extends WebApplicationException
{
  public WebApplicationMessageException(final Response.Status status, final String message, final String mediaType) {
    super(message, Response.status(status).entity(message).type(mediaType).build());
  }
}
