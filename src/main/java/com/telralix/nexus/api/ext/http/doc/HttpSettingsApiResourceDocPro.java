/*
 * Holds the Swagger annotations for the HTTP settings endpoints, and the resource class implements
 * this interface so the generated docs describe its real methods.
 */
package com.telralix.nexus.api.ext.http.doc;

import com.telralix.nexus.api.ext.http.HttpSettingsXo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.ws.rs.core.Response;

/**
 * @see com.telralix.nexus.api.ext.http.HttpSettingsApiResourcePro
 */
@Api("Manage Sonatype HTTP System Settings")
public interface HttpSettingsApiResourceDocPro
{
  @ApiOperation("Get HTTP system settings")
  @ApiResponses({
      // The response class gives the docs a body schema, since the return type Response carries
      // none.
      @ApiResponse(code = 200, message = "Successful Operation", response = HttpSettingsXo.class)
  })
  Response getHttpSettings();

  @ApiOperation("Update HTTP system settings")
  @ApiResponses({
      @ApiResponse(code = 204, message = "Successful Operation")
  })
  void updateHttpSettings(@NotNull @Valid final HttpSettingsXo httpSettingsXo);

  @ApiOperation("Reset HTTP System Settings")
  @ApiResponses({
      @ApiResponse(code = 204, message = "Configuration Reset Successful")
  })
  Response resetHttpSettings();
}
