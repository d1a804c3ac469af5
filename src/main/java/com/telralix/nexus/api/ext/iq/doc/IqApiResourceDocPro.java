/*
 * Swagger documentation contract for the firewall audit endpoints. A resource that implements it
 * inherits these annotations, so the generated API docs describe three operations: updating a
 * repository's audit setting, listing the audit status of every repository, and reading one
 * repository's status. The interface holds no logic, and the listed response codes are
 * documentation only.
 */
package com.telralix.nexus.api.ext.iq.doc;

import com.telralix.nexus.api.ext.iq.IqAuditXo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.validation.Valid;
import javax.ws.rs.core.Response;

@Api("Manage Sonatype Repository Firewall configuration")
public interface IqApiResourceDocPro
{
  @ApiOperation("Manage audit")
  @ApiResponses({
      @ApiResponse(code = 400, message = "Given payload has invalid data"),
      @ApiResponse(code = 404, message = "Given repository not found"),
      @ApiResponse(code = 400, message = "Given repository is not a proxy"),
      @ApiResponse(code = 204, message = "Repository audit is successfully updated")
  })
  Response manageAudit(@Valid IqAuditXo iqAuditXo);

  @ApiOperation("List repositories audit statuses.")
  @ApiResponses({
      @ApiResponse(code = 200, message = "Successful Operation", response = IqAuditXo.class, responseContainer = "List")
  })
  List<IqAuditXo> getAllAuditStatus();

  @ApiOperation("Get audit status for the repository")
  @ApiResponses({
      @ApiResponse(code = 404, message = "Given repository not found"),
      @ApiResponse(code = 400, message = "Given repository is not a proxy")
  })
  Response getAuditStatus(String repositoryName);
}
