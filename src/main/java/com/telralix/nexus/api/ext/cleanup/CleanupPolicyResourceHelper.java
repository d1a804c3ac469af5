/*
 * Validates cleanup policy requests and converts between the API object CleanupPolicyResourceXO
 * and the stored CleanupPolicy. The validators report bad input by throwing
 * ValidationErrorsException. toCleanupPolicy builds its criteria through toCriteriaMap, which
 * checks each supplied criterion against the CleanupPolicyConfiguration for the format and stores
 * it as a string. fromCleanupPolicy reads those strings back into typed fields. Ages are in days
 * on the API side and in seconds in storage.
 */
package com.telralix.nexus.api.ext.cleanup;

import com.google.common.base.Preconditions;
import com.telralix.nexus.api.ext.cleanup.CleanupPolicyResourceXO.CriteriaReleaseTypeEnum;
import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.sonatype.nexus.cleanup.config.CleanupPolicyConfiguration;
import org.sonatype.nexus.cleanup.storage.CleanupPolicy;
import org.sonatype.nexus.cleanup.storage.CleanupPolicyStorage;
import org.sonatype.nexus.cleanup.storage.SortType;
import org.sonatype.nexus.common.QualifierUtil;
import org.sonatype.nexus.common.db.DatabaseCheck;
import org.sonatype.nexus.repository.Format;
import org.sonatype.nexus.repository.manager.RepositoryManager;
import org.sonatype.nexus.rest.ValidationErrorsException;
import org.springframework.stereotype.Component;

@ConditionalOnEdition(
   pro = true,
   cloud = true
)
@Component
@Singleton
public class CleanupPolicyResourceHelper {
   /**
    * Every policy built by toCleanupPolicy gets this mode.
    */
   public static final String MODE_DELETE = "delete";
   private final List<Format> formats;
   private final CleanupPolicyStorage cleanupPolicyStorage;
   /**
    * Per-format configurations, looked up by the XO's format string; each one maps a criteria key
    * to whether that format supports it.
    */
   private final Map<String, CleanupPolicyConfiguration> cleanupFormatConfigurationMap;
   /**
    * Used by toCriteriaMap when the XO's format has no entry in the map above.
    */
   private final CleanupPolicyConfiguration defaultCleanupFormatConfiguration;
   private final RepositoryManager repositoryManager;
   private final DatabaseCheck databaseCheck;
   /**
    * Retain sort order per format; the constructor fills it with only docker (by date) and maven2
    * (by version).
    */
   private final Map<String, SortType> formatToSortCriteria = new HashMap<>();

   @Inject
   public CleanupPolicyResourceHelper(
      List<Format> formats,
      CleanupPolicyStorage cleanupPolicyStorage,
      List<CleanupPolicyConfiguration> cleanupFormatConfigurationList,
      RepositoryManager repositoryManager,
      DatabaseCheck databaseCheck
   ) {
      this.formats = formats;
      this.cleanupPolicyStorage = Objects.requireNonNull(cleanupPolicyStorage);
      // A null list fails here, and the map must hold the key read next, or construction fails
      // with a NullPointerException.
      this.cleanupFormatConfigurationMap = QualifierUtil.buildQualifierBeanMap(Preconditions.checkNotNull(cleanupFormatConfigurationList));
      this.defaultCleanupFormatConfiguration = Preconditions.checkNotNull(
         this.cleanupFormatConfigurationMap.get("DefaultCleanupPolicyConfiguration")
      );
      this.repositoryManager = Objects.requireNonNull(repositoryManager);
      this.databaseCheck = Objects.requireNonNull(databaseCheck);
      this.formatToSortCriteria.put("docker", SortType.DATE);
      this.formatToSortCriteria.put("maven2", SortType.VERSION);
   }

   public void formatExistsValidator(CleanupPolicyResourceXO cleanupPolicyXO) {
      String formatName = cleanupPolicyXO.getFormat();
      boolean match = this.formats.stream().anyMatch(it -> it.getValue().equals(formatName));
      if (!match) {
         throw new ValidationErrorsException("format", "specified format " + formatName + " is not valid.");
      }
   }

   /**
    * Throws unless at least one criterion is set: a non-blank regex, or a positive age. Example:
    * regex "  ", lastBlobUpdated 0 and lastDownloaded null all count as unset, so the call throws.
    */
   public void atLeastOneCriteriaHasSelected(CleanupPolicyResourceXO cleanupPolicyXO) {
      String criteriaAssetRegex = cleanupPolicyXO.getCriteriaAssetRegex();
      Long criteriaLastBlobUpdated = cleanupPolicyXO.getCriteriaLastBlobUpdated();
      Long criteriaLastDownloaded = cleanupPolicyXO.getCriteriaLastDownloaded();
      if (!StringUtils.isNotBlank(criteriaAssetRegex)
         && (criteriaLastBlobUpdated == null || criteriaLastBlobUpdated <= 0L)
         && (criteriaLastDownloaded == null || criteriaLastDownloaded <= 0L)) {
         throw new ValidationErrorsException(
            "criterion",
            "At least one criterion(criteriaAssetRegex, criteriaLastBlobUpdated, criteriaLastDownloaded)  must be selected"
         );
      }
   }

   /**
    * A stored maven2 policy used by 2 repositories cannot move to npm, but an XO format of "*"
    * skips the check. The repository count runs even when the format is unchanged.
    */
   public void validateFormatNotChangedIfInUse(CleanupPolicyResourceXO cleanupPolicyXO, CleanupPolicy cleanupPolicy) {
      int inUseCount = (int)this.repositoryManager.browseForCleanupPolicy(cleanupPolicyXO.getName()).count();
      if (!cleanupPolicyXO.getFormat().equals("*") && !cleanupPolicy.getFormat().equals(cleanupPolicyXO.getFormat()) && inUseCount > 0) {
         throw new ValidationErrorsException("format", "You cannot change the format of a policy that is in use.");
      }
   }

   /**
    * Both checks run only when retain is set. The data source must be PostgreSQL and the format
    * must pass isRetainSupportedByFormat.
    */
   public void validateRetainAttributes(CleanupPolicyResourceXO cleanupPolicyResourceXO) {
      if (cleanupPolicyResourceXO.getRetain() != null) {
         if (!this.databaseCheck.isPostgresql()) {
            throw new ValidationErrorsException("The current data source is not supported by the exclusion criteria.");
         }

         if (!this.isRetainSupportedByFormat(cleanupPolicyResourceXO)) {
            throw new ValidationErrorsException("The specified format is not supported by the exclusion criteria.");
         }
      }
   }

   /**
    * && binds tighter than ||, so docker qualifies with any release type while maven2 needs
    * RELEASES. For example, maven2 with PRERELEASES or with null returns false.
    */
   private boolean isRetainSupportedByFormat(CleanupPolicyResourceXO cleanupPolicyResourceXO) {
      String format = cleanupPolicyResourceXO.getFormat();
      CriteriaReleaseTypeEnum releaseType = cleanupPolicyResourceXO.getCriteriaReleaseType();
      return format.equals("docker") || format.equals("maven2") && releaseType == CriteriaReleaseTypeEnum.RELEASES;
   }

   /**
    * Reverses toCriteriaMap: a stored "ALL_FORMATS" shows as "*", and seconds become whole days,
    * e.g. 2592000 becomes 30 and 100000 becomes 1. The isPrerelease entry becomes a release type.
    */
   public CleanupPolicyResourceXO fromCleanupPolicy(CleanupPolicy cleanupPolicy) {
      CleanupPolicyResourceXO xo = new CleanupPolicyResourceXO();
      xo.setName(cleanupPolicy.getName());
      xo.setFormat(cleanupPolicy.getFormat().equals("ALL_FORMATS") ? "*" : cleanupPolicy.getFormat());
      xo.setNotes(cleanupPolicy.getNotes());
      xo.setCriteriaAssetRegex(cleanupPolicy.getCriteria().get("regex"));
      xo.setCriteriaLastBlobUpdated(toDays(getNullableLong(cleanupPolicy.getCriteria(), "lastBlobUpdated")));
      xo.setCriteriaLastDownloaded(toDays(getNullableLong(cleanupPolicy.getCriteria(), "lastDownloaded")));
      xo.setRetain(getNullableInt(cleanupPolicy.getCriteria(), "retain"));
      xo.setCriteriaReleaseType(getNullableReleaseType(cleanupPolicy.getCriteria()));
      return xo;
   }

   /**
    * Starts from a fresh entity made by storage. The format string is copied as given, and
    * toCriteriaMap may throw before the policy is returned.
    */
   public CleanupPolicy toCleanupPolicy(CleanupPolicyResourceXO cleanupPolicyXO) {
      CleanupPolicy policy = this.cleanupPolicyStorage.newCleanupPolicy();
      policy.setName(cleanupPolicyXO.getName());
      policy.setNotes(cleanupPolicyXO.getNotes());
      policy.setMode(MODE_DELETE);
      policy.setFormat(cleanupPolicyXO.getFormat());
      policy.setCriteria(this.toCriteriaMap(cleanupPolicyXO));
      return policy;
   }

   /**
    * Each non-null criterion goes through handleCriteria, which throws if the format's
    * configuration does not enable that key. Ages are stored in seconds, so 30 days becomes
    * "2592000".
    */
   public Map<String, String> toCriteriaMap(CleanupPolicyResourceXO cleanupPolicyXO) {
      Map<String, String> criteriaMap = new HashMap<>();
      // A format with no registered configuration falls back to the default one.
      CleanupPolicyConfiguration cleanupFormatConfiguration = this.cleanupFormatConfigurationMap.get(cleanupPolicyXO.getFormat());
      if (cleanupFormatConfiguration == null) {
         cleanupFormatConfiguration = this.defaultCleanupFormatConfiguration;
      }

      this.handleCriteria(cleanupFormatConfiguration, criteriaMap, "regex", cleanupPolicyXO.getCriteriaAssetRegex(), "Asset name regex", cleanupPolicyXO.getFormat());
      this.handleCriteria(
         cleanupFormatConfiguration, criteriaMap, "lastBlobUpdated", toSeconds(cleanupPolicyXO.getCriteriaLastBlobUpdated()), "Published before", cleanupPolicyXO.getFormat()
      );
      this.handleCriteria(
         cleanupFormatConfiguration,
         criteriaMap,
         "lastDownloaded",
         toSeconds(cleanupPolicyXO.getCriteriaLastDownloaded()),
         "Last downloaded before",
         cleanupPolicyXO.getFormat()
      );
      // RELEASES_AND_PRERELEASES is passed as the enum itself, so handleCriteria stores a null
      // value. The other two types are stored as a boolean: PRERELEASES as "true" and RELEASES as
      // "false".
      if (CriteriaReleaseTypeEnum.RELEASES_AND_PRERELEASES.equals(cleanupPolicyXO.getCriteriaReleaseType())) {
         this.handleCriteria(cleanupFormatConfiguration, criteriaMap, "isPrerelease", cleanupPolicyXO.getCriteriaReleaseType(), "Release type", cleanupPolicyXO.getFormat());
      } else if (cleanupPolicyXO.getCriteriaReleaseType() != null) {
         this.handleCriteria(
            cleanupFormatConfiguration,
            criteriaMap,
            "isPrerelease",
            CriteriaReleaseTypeEnum.PRERELEASES.equals(cleanupPolicyXO.getCriteriaReleaseType()),
            "Release type",
            cleanupPolicyXO.getFormat()
         );
      }

      // Retain also adds sortBy from formatToSortCriteria. That map holds only docker and maven2,
      // the formats that isRetainSupportedByFormat lets retain through.
      if (cleanupPolicyXO.getRetain() != null) {
         this.handleCriteria(cleanupFormatConfiguration, criteriaMap, "retain", cleanupPolicyXO.getRetain(), "Retain components", cleanupPolicyXO.getFormat());
         SortType sortBy = this.formatToSortCriteria.get(cleanupPolicyXO.getFormat());
         this.handleCriteria(cleanupFormatConfiguration, criteriaMap, "sortBy", sortBy.value, "Retain sort by", cleanupPolicyXO.getFormat());
      }

      return criteriaMap;
   }

   /**
    * A null value is skipped with no support check. Otherwise the key must map to Boolean.TRUE in
    * the format's configuration; a missing or false entry throws, and the message names keyText.
    */
   private void handleCriteria(
      CleanupPolicyConfiguration cleanupPolicyConfiguration,
      Map<String, String> criteriaMap,
      String key,
      Object value,
      String keyText,
      String format
   ) {
      if (value != null) {
         Boolean val = cleanupPolicyConfiguration.getConfiguration().get(key);
         if (!Boolean.TRUE.equals(val)) {
            throw new ValidationErrorsException(String.format("Specified format %s does not support the '%s' criteria.", format, keyText));
         }

         // a present key with a null value stands for both releases and prereleases
         if (CriteriaReleaseTypeEnum.RELEASES_AND_PRERELEASES.equals(value)) {
            criteriaMap.put(key, null);
         } else {
            criteriaMap.put(key, String.valueOf(value));
         }
      }
   }

   /**
    * Keeps null as null; TimeUnit saturates at Long.MAX_VALUE instead of overflowing.
    */
   private static Long toSeconds(Long days) {
      if (days == null) {
         return null;
      } else {
         return TimeUnit.DAYS.toSeconds(days);
      }
   }

   /**
    * Keeps null as null and truncates, so partial days are dropped.
    */
   private static Long toDays(Long seconds) {
      if (seconds == null) {
         return null;
      } else {
         return TimeUnit.SECONDS.toDays(seconds);
      }
   }

   /**
    * A missing key gives null, and a non-numeric stored value throws NumberFormatException.
    */
   private static Long getNullableLong(Map<String, String> map, String key) {
      String value = map.get(key);
      return value == null ? null : Long.valueOf(value);
   }

   /**
    * A missing key gives null, and a non-numeric stored value throws NumberFormatException.
    */
   private static Integer getNullableInt(Map<String, String> map, String key) {
      String value = map.get(key);
      return value == null ? null : Integer.valueOf(value);
   }

   /**
    * Decodes the isPrerelease entry. An absent key gives null and a present key with null gives
    * both types. "true" in any case gives PRERELEASES, and any other string gives RELEASES.
    */
   private static CriteriaReleaseTypeEnum getNullableReleaseType(Map<String, String> map) {
      String value = map.get("isPrerelease");
      if (value == null) {
         return map.containsKey("isPrerelease") ? CriteriaReleaseTypeEnum.RELEASES_AND_PRERELEASES : null;
      } else {
         return Boolean.parseBoolean(value) ? CriteriaReleaseTypeEnum.PRERELEASES : CriteriaReleaseTypeEnum.RELEASES;
      }
   }
}
