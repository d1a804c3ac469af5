/*
 * Carries one cleanup policy over the REST API. Bean Validation annotations constrain its fields,
 * and Swagger annotations describe them. Ages here are in days; CleanupPolicyResourceHelper
 * converts them to and from seconds for storage. equals and hashCode cover all eight fields, and
 * the nested enum supplies the release-type strings written to JSON.
 */
package com.telralix.nexus.api.ext.cleanup;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.sonatype.nexus.cleanup.storage.config.CleanupPolicyAssetNamePattern;

public class CleanupPolicyResourceXO {
   /**
    * The name must start with a letter, digit or hyphen; after that it may also use underscore and
    * dot, up to 255 characters. "-a.b_c" passes, while "_x" and "a b" fail.
    */
   @Pattern(
      regexp = "^[a-zA-Z0-9\\-]{1}[a-zA-Z0-9_\\-\\.]*$",
      message = "{org.sonatype.nexus.validation.constraint.name}"
   )
   @NotEmpty
   @Size(
      max = 255
   )
   private String name;
   /**
    * The helper reads "*" here as all formats and shows a stored "ALL_FORMATS" this way.
    */
   @NotEmpty
   private String format;
   private String notes;
   /**
    * Ages in days. A null or non-positive value counts as unset in the helper's
    * at-least-one-criterion check.
    */
   private Long criteriaLastBlobUpdated;
   private Long criteriaLastDownloaded;
   /**
    * Null means no release-type criterion is stored.
    */
   private CriteriaReleaseTypeEnum criteriaReleaseType;
   @CleanupPolicyAssetNamePattern
   private String criteriaAssetRegex;
   /**
    * Must be at least 1 when present. Null means no retain criterion and skips the helper's retain
    * checks.
    */
   @Min(
      value = 1L,
      message = "retain must be > 0"
   )
   private Integer retain;

   @ApiModelProperty(
      required = true,
      value = "policy name"
   )
   @JsonProperty("name")
   @NotNull
   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.name = name;
   }

   @ApiModelProperty(
      required = true,
      value = "repository format"
   )
   @JsonProperty("format")
   @NotNull
   public String getFormat() {
      return this.format;
   }

   public void setFormat(String format) {
      this.format = format;
   }

   @ApiModelProperty("description")
   public String getNotes() {
      return this.notes;
   }

   public void setNotes(String notes) {
      this.notes = notes;
   }

   @ApiModelProperty("component age (Components published over “x” days ago (e.g 1-999))")
   public Long getCriteriaLastBlobUpdated() {
      return this.criteriaLastBlobUpdated;
   }

   public void setCriteriaLastBlobUpdated(Long criteriaLastBlobUpdated) {
      this.criteriaLastBlobUpdated = criteriaLastBlobUpdated;
   }

   @ApiModelProperty("component usage (Components downloaded in “x” amount of days (e.g 1-999))")
   public Long getCriteriaLastDownloaded() {
      return this.criteriaLastDownloaded;
   }

   public void setCriteriaLastDownloaded(Long criteriaLastDownloaded) {
      this.criteriaLastDownloaded = criteriaLastDownloaded;
   }

   @ApiModelProperty("release type (Remove components that are of the following release type:)")
   public CriteriaReleaseTypeEnum getCriteriaReleaseType() {
      return this.criteriaReleaseType;
   }

   public void setCriteriaReleaseType(CriteriaReleaseTypeEnum criteriaReleaseType) {
      this.criteriaReleaseType = criteriaReleaseType;
   }

   @ApiModelProperty("asset name matcher (Remove components that have at least one asset name matching the following regular expression pattern:)")
   public String getCriteriaAssetRegex() {
      return this.criteriaAssetRegex;
   }

   public void setCriteriaAssetRegex(String criteriaAssetRegex) {
      this.criteriaAssetRegex = criteriaAssetRegex;
   }

   @ApiModelProperty("keep the latest \"x\" number of versions")
   @Min(1L)
   public Integer getRetain() {
      return this.retain;
   }

   public void setRetain(Integer retain) {
      this.retain = retain;
   }

   /**
    * Requires the exact same runtime class, so a subclass instance never equals a base instance.
    * The enum field is compared by identity.
    */
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && this.getClass() == object.getClass()) {
         CleanupPolicyResourceXO that = (CleanupPolicyResourceXO)object;
         return Objects.equals(this.name, that.name)
            && Objects.equals(this.format, that.format)
            && Objects.equals(this.notes, that.notes)
            && Objects.equals(this.criteriaLastBlobUpdated, that.criteriaLastBlobUpdated)
            && Objects.equals(this.criteriaLastDownloaded, that.criteriaLastDownloaded)
            && this.criteriaReleaseType == that.criteriaReleaseType
            && Objects.equals(this.criteriaAssetRegex, that.criteriaAssetRegex)
            && Objects.equals(this.retain, that.retain);
      } else {
         return false;
      }
   }

   /**
    * Hashes the same eight fields that equals compares, so equal objects hash alike.
    */
   public int hashCode() {
      return Objects.hash(
         this.name, this.format, this.notes, this.criteriaLastBlobUpdated, this.criteriaLastDownloaded, this.criteriaReleaseType, this.criteriaAssetRegex, this.retain
      );
   }

   /**
    * The helper stores RELEASES and PRERELEASES as an isPrerelease boolean, and
    * RELEASES_AND_PRERELEASES as a present key with a null value.
    */
   public static enum CriteriaReleaseTypeEnum {
      RELEASES("RELEASES"),
      PRERELEASES("PRERELEASES"),
      RELEASES_AND_PRERELEASES("RELEASES_AND_PRERELEASES");

      private String value;

      private CriteriaReleaseTypeEnum(String value) {
         this.value = value;
      }

      /**
       * Jackson writes each constant as this string, which matches the constant's name.
       */
      @JsonValue
      public String toString() {
         return String.valueOf(this.value);
      }
   }
}
