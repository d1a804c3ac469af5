/*
 * Exposes firewall audit settings of proxy repositories as JSON REST endpoints under /v1/iq/audit:
 * one PUT creates or changes a repository's audit capability, and two GETs read it for one
 * repository or for every proxy repository. Each endpoint requires an authenticated subject
 * holding the matching settings permission and passes the work to IqApiResourceProService, which
 * does the validation and raises the errors.
 */
package com.telralix.nexus.api.ext.iq;

import com.codahale.metrics.annotation.Timed;
import com.telralix.nexus.api.ext.iq.doc.IqApiResourceDocPro;
import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.shiro.authz.annotation.RequiresAuthentication;
import org.apache.shiro.authz.annotation.RequiresPermissions;
import org.sonatype.nexus.rest.Resource;
import org.springframework.stereotype.Component;

@Path(IqApiResourcePro.RESOURCE_URI)
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@Singleton
@Component
@ConditionalOnEdition(pro = true,
        cloud = true)
public class IqApiResourcePro
    implements Resource, IqApiResourceDocPro
{
  /** The REST resource root URI. */
  public static final String RESOURCE_URI = "/v1/iq/audit";
  /**
   * Every endpoint is a one-line delegation to this service, so the resource itself keeps no state
   * between requests.
   */
  private final IqApiResourceProService iqApiResourceProService;

  @Inject
  public IqApiResourcePro(final IqApiResourceProService iqApiResourceProService) {
    this.iqApiResourceProService = Objects.requireNonNull(iqApiResourceProService);
  }

  @Override
  @PUT
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:update")
  @Timed
  public Response manageAudit(@Valid IqAuditXo iqAuditXo) {
    // The capability reference the service returns is dropped, so a successful call always answers
    // 204 with no body; validation failures surface as the service's exceptions.
    iqApiResourceProService.manageAudit(iqAuditXo);

    return Response.noContent().build();
  }

  @Override
  @GET
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:read")
  @Timed
  public List<IqAuditXo> getAllAuditStatus() {
    return iqApiResourceProService.getAll();
  }

  @Override
  @GET
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:read")
  @Timed
  @Path("{repositoryName}")
  public Response getAuditStatus(@PathParam("repositoryName") String repositoryName) {
    // A missing repository or a non-proxy one makes the service throw before any response is
    // built, so reaching the return means a 200 with a body.
    IqAuditXo iqAuditXo = iqApiResourceProService.get(repositoryName);

    return Response.status(Response.Status.OK)
        .entity(iqAuditXo)
        .build();
  }
}
