/*
 * Serves the HTTP system settings as JSON at one URI, with GET to read, PUT to replace and DELETE
 * to reset, each handing off to the injected service. Shiro checks every call for an authenticated
 * user with read permission for GET or update permission for PUT and DELETE, and each call is
 * timed. The Swagger text sits in the implemented interface.
 */
package com.telralix.nexus.api.ext.http;

import com.codahale.metrics.annotation.Timed;
import com.telralix.nexus.api.ext.http.doc.HttpSettingsApiResourceDocPro;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.sonatype.nexus.rest.Resource;

import static com.google.common.base.Preconditions.checkNotNull;

@Singleton
@Named
@Path(HttpSettingsApiResourcePro.RESOURCE_URI)
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
public class HttpSettingsApiResourcePro
    implements Resource, HttpSettingsApiResourceDocPro
{
  /**
   * The three methods add no sub-path, so they share this URI and differ only by HTTP verb.
   */
  public static final String RESOURCE_URI = "/v1/http";

  private final HttpSettingsApiResourceProService httpSettingsApiResourceProService;

  @Inject
  public HttpSettingsApiResourcePro(
      final HttpSettingsApiResourceProService httpSettingsApiResourceProService)
  {
    // A null service fails when the object is built, not on the first request.
    this.httpSettingsApiResourceProService = checkNotNull(httpSettingsApiResourceProService);
  }

  @GET
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:read")
  @Timed
  @Override
  public Response getHttpSettings() {
    HttpSettingsXo httpSettingsXo = httpSettingsApiResourceProService.getHttpSettings();
    // Answers 200 with the service's object serialized as JSON, as set by the class-level
    // @Produces.
    return Response.status(Response.Status.OK).entity(httpSettingsXo).build();
  }

  @PUT
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:update")
  @Timed
  @Override
  public void updateHttpSettings(@NotNull @Valid final HttpSettingsXo httpSettingsXo) {
    httpSettingsApiResourceProService.update(httpSettingsXo);
  }

  @DELETE
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:update")
  @Timed
  @Override
  public Response resetHttpSettings() {
    httpSettingsApiResourceProService.reset();
    // Builds the 204 explicitly, with no body.
    return Response.status(Response.Status.NO_CONTENT).build();
  }
}
