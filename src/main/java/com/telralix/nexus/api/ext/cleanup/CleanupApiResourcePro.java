/*
 * Exposes cleanup policies as a JSON REST collection with create, list, read, update and delete,
 * each needing authentication and a nexus:settings permission. Request bodies are
 * CleanupPolicyResourceXO objects that the helper turns into stored CleanupPolicy objects and
 * back. The storage, looked up by policy name, is the only state. Create and update both run the
 * shared validate step before writing. Read, delete and update go through getCleanupPolicy, so an
 * unknown name becomes a 404 rather than a null.
 */
package com.telralix.nexus.api.ext.cleanup;

import com.codahale.metrics.annotation.Timed;
import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.validation.Valid;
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
import org.sonatype.nexus.cleanup.storage.CleanupPolicy;
import org.sonatype.nexus.cleanup.storage.CleanupPolicyStorage;
import org.sonatype.nexus.rest.Resource;
import org.sonatype.nexus.rest.ValidationErrorsException;
import org.sonatype.nexus.rest.WebApplicationMessageException;
import org.springframework.stereotype.Component;

/**
 * The example host does not register this gated class among its own resources, so the tests build
 * it by hand. One instance serves every request, so it keeps no per-request state.
 */
@Path(CleanupApiResourcePro.RESOURCE_URI)
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@Singleton
@Component
@ConditionalOnEdition(pro = true,
        cloud = true)
public class CleanupApiResourcePro
    implements Resource
{
  /** The REST resource root URI. */
  public static final String RESOURCE_URI = "/v1/cleanup-policies";
  private final CleanupPolicyStorage cleanupPolicyStorage;
  private final CleanupPolicyResourceHelper cleanupPolicyResourceHelper;

  @Inject
  public CleanupApiResourcePro(final CleanupPolicyStorage cleanupPolicyStorage,
                               final CleanupPolicyResourceHelper cleanupPolicyResourceHelper)
  {
    this.cleanupPolicyStorage = Objects.requireNonNull(cleanupPolicyStorage);
    this.cleanupPolicyResourceHelper = Objects.requireNonNull(cleanupPolicyResourceHelper);
  }

  @POST
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:create")
  @Timed
  public Response create(@Valid final CleanupPolicyResourceXO cleanupPolicyResourceXO) {
    // The duplicate-name check runs before validate, so posting an existing name is refused on the
    // name field even when the rest of the body is valid.
    if (cleanupPolicyStorage.get(cleanupPolicyResourceXO.getName()) != null) {
      throw new ValidationErrorsException("name",
          String.format("A cleanup policy named '%s' already exists", cleanupPolicyResourceXO.getName()));
    }
    validate(cleanupPolicyResourceXO);
    // The response is rebuilt from what storage.add returned rather than echoed from the request,
    // so the client sees the stored form.
    CleanupPolicy cleanupPolicy =
        cleanupPolicyStorage.add(cleanupPolicyResourceHelper.toCleanupPolicy(cleanupPolicyResourceXO));

    return Response.status(Response.Status.CREATED)
        .entity(cleanupPolicyResourceHelper.fromCleanupPolicy(cleanupPolicy))
        .build();
  }

  @GET
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:read")
  @Timed
  public List<CleanupPolicyResourceXO> getAll() {
    // With no policies stored this gives an empty list, not a 404.
    return cleanupPolicyStorage.getAll().stream()
        .map(cleanupPolicyResourceHelper::fromCleanupPolicy)
        .collect(Collectors.toList());
  }

  @GET
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:read")
  @Timed
  @Path("{name}")
  public CleanupPolicyResourceXO getCleanupPolicyByName(@PathParam("name") final String name) {
    return cleanupPolicyResourceHelper.fromCleanupPolicy(getCleanupPolicy(name));
  }

  @DELETE
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:delete")
  @Timed
  @Path("{name}")
  public Response deletePolicyByName(@PathParam("name") final String name) {
    // getCleanupPolicy throws first, so deleting a missing or already deleted name gives 404
    // instead of 204.
    cleanupPolicyStorage.remove(getCleanupPolicy(name).getName());

    return Response.noContent().build();
  }

  @PUT
  @RequiresAuthentication
  @RequiresPermissions("nexus:settings:update")
  @Timed
  @Path("{name}")
  public Response update(@PathParam("name") final String name,
                         @Valid final CleanupPolicyResourceXO cleanupPolicyResourceXO)
  {
    // Order matters here. The 404 check comes before validation, and the format-in-use check needs
    // the stored policy to compare with the new body.
    CleanupPolicy cleanupPolicy = getCleanupPolicy(name);
    validate(cleanupPolicyResourceXO);
    cleanupPolicyResourceHelper.validateFormatNotChangedIfInUse(cleanupPolicyResourceXO, cleanupPolicy);
    CleanupPolicy updatedCleanupPolicy = cleanupPolicyResourceHelper.toCleanupPolicy(cleanupPolicyResourceXO);
    // The removal uses the name from the path, while the policy that is added is built only from
    // the body.
    cleanupPolicyStorage.remove(name);
    cleanupPolicyStorage.add(updatedCleanupPolicy);

    return Response.noContent().build();
  }

  /**
   * Create and update share these rules: the format must be a known one unless it is "*", at least
   * one criterion must be set, and the retain attributes must pass the helper's checks. The helper
   * results are not used, so a refusal can only come as an exception.
   */
  private void validate(final CleanupPolicyResourceXO cleanupPolicyResourceXO) {
    // "*" stands for all formats
    if (!"*".equals(cleanupPolicyResourceXO.getFormat())) {
      cleanupPolicyResourceHelper.formatExistsValidator(cleanupPolicyResourceXO);
    }
    cleanupPolicyResourceHelper.atLeastOneCriteriaHasSelected(cleanupPolicyResourceXO);
    cleanupPolicyResourceHelper.validateRetainAttributes(cleanupPolicyResourceXO);
  }

  /**
   * Turns a missing policy into a 404 with a JSON media type, so callers never handle null.
   */
  private CleanupPolicy getCleanupPolicy(final String name) {
    CleanupPolicy cleanupPolicy = cleanupPolicyStorage.get(name);
    if (cleanupPolicy == null) {
      throw new WebApplicationMessageException(Response.Status.NOT_FOUND,
          String.format("Cleanup policy '%s' not found", name), MediaType.APPLICATION_JSON);
    }
    return cleanupPolicy;
  }
}
