/*
 * Reads and writes per-repository firewall audit settings, stored as capabilities of type
 * firewall.audit whose repository property names the proxy repository and whose quarantine
 * property holds a true/false string. The single-repository read and the write both check first
 * that the repository exists and then that it is a proxy. Reads turn the matching capability into
 * an IqAuditXo and fall back to false for both flags when none matches. Writes either add a new
 * capability or update the one found through a registry filter on type and repository, so the
 * capability registry is the only state shared between calls.
 */
package com.telralix.nexus.api.ext.iq;

import com.google.common.annotations.VisibleForTesting;
import com.telralix.nexus.bootstrap.entrypoint.conditional.ConditionalOnEdition;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.sonatype.nexus.capability.CapabilityReference;
import org.sonatype.nexus.capability.CapabilityReferenceFilterBuilder;
import org.sonatype.nexus.capability.CapabilityRegistry;
import org.sonatype.nexus.capability.CapabilityType;
import org.sonatype.nexus.repository.Repository;
import org.sonatype.nexus.repository.Type;
import org.sonatype.nexus.repository.manager.RepositoryManager;
import org.sonatype.nexus.repository.types.ProxyType;
import org.sonatype.nexus.rest.ValidationErrorsException;
import org.sonatype.nexus.rest.WebApplicationMessageException;
import org.springframework.stereotype.Component;

@Singleton
@Component
@ConditionalOnEdition(pro = true, cloud = true)
public class IqApiResourceProService
{
  private final RepositoryManager repositoryManager;
  private final CapabilityRegistry capabilityRegistry;
  /**
   * Lookups, creation and updates all key on this one type, so capabilities stored under any other
   * type id are invisible to this service.
   */
  private static final CapabilityType FIREWALL_AUDIT_CAPABILITY_TYPE = new CapabilityType("firewall.audit");

  @Inject
  public IqApiResourceProService(final RepositoryManager repositoryManager, final CapabilityRegistry capabilityRegistry) {
    this.repositoryManager = Objects.requireNonNull(repositoryManager);
    this.capabilityRegistry = Objects.requireNonNull(capabilityRegistry);
  }

  /**
   * gives IqAuditXo for the provided repository name
   *
   * @param repositoryName - repository name to search in IqAuditXo
   * @return IqAuditXo which contains information about requested repository
   */
  public IqAuditXo get(String repositoryName) {
    // Existence is checked before proxy type because the type check dereferences the repository
    // and would fail on a missing one instead of giving a 404.
    repositoryExistsValidator(repositoryName);
    repositoryProxyTypeValidator(repositoryName);

    IqAuditXo iqAuditXo = new IqAuditXo(repositoryName, false, false);
    // Scans every registered capability in memory, matching the type by its string form and then
    // the repository property; if several match, the first in registry order wins.
    CapabilityReference repositoryCapabilityReference = capabilityRegistry.getAll().stream()
        .filter(reference -> reference.context().type().toString().equals(
            FIREWALL_AUDIT_CAPABILITY_TYPE.toString()))
        .filter(capabilityReference -> capabilityReference.context().properties().get("repository").equals(repositoryName))
        .findFirst().orElse(null);

    if (repositoryCapabilityReference == null){
      return iqAuditXo;
    }
    iqAuditXo.setEnabled(repositoryCapabilityReference.context().isEnabled());
    // The property is a string, so anything other than a case-insensitive "true", including a
    // missing value, reads as false.
    iqAuditXo.setEnabledQuarantine(
        Boolean.parseBoolean(repositoryCapabilityReference.context().properties().get("quarantine")));

    return iqAuditXo;
  }

  /**
   * gives List of IqAuditXo for all proxy repositories
   *
   * @return list of IqAuditXo with audit information for each proxy repository
   */
  public List<IqAuditXo> getAll(){
    // Indexes the audit capabilities by their repository property so each repository below needs
    // one map lookup instead of a scan of the registry.
    Map<String, CapabilityReference> capabilityReferenceMap = capabilityRegistry.getAll().stream()
        .filter(reference -> reference.context().type().toString().equals(FIREWALL_AUDIT_CAPABILITY_TYPE.toString()))
        .collect(Collectors.toMap(capabilityReference -> capabilityReference.context().properties().get("repository"), capabilityReference -> capabilityReference));

    // Keeps the order browse() yields and recognises proxies by their type value string; every
    // proxy repository appears in the result, with both flags false when it has no audit
    // capability.
    return StreamSupport.stream(repositoryManager.browse().spliterator(), false)
        .filter(repository -> repository.getType().getValue().equals(ProxyType.NAME))
        .map(repository -> {
          IqAuditXo auditXo = new IqAuditXo(repository.getName(), false, false);
          if(capabilityReferenceMap.containsKey(repository.getName())) {
            CapabilityReference reference = capabilityReferenceMap.get(repository.getName());
            auditXo.setEnabled(reference.context().isEnabled());
            auditXo.setEnabledQuarantine(Boolean.parseBoolean(reference.context().properties().get("quarantine")));
          }
          return auditXo;
        })
        .collect(Collectors.toList());
  }

  /**
   * create or update capability for repository.
   * Note that repository must be exist and be proxy
   *
   * @param iqAuditXo updated information for capability and repository
   * @return CapabilityReference which contains information about requested capability
   */
  public CapabilityReference manageAudit(IqAuditXo iqAuditXo) {
    String repositoryName = iqAuditXo.getRepositoryName();

    repositoryExistsValidator(repositoryName);
    repositoryProxyTypeValidator(repositoryName);

    // A null here means no audit capability exists yet for this repository, so one is created;
    // otherwise the existing one is rewritten and keeps its id.
    CapabilityReference firewallAuditCapability = getFirewallAuditCapability(repositoryName);
    if (firewallAuditCapability == null) {
      return createFirewallAuditCapability(iqAuditXo);
    }

    return updateFirewallAuditCapability(firewallAuditCapability, iqAuditXo);
  }

  private CapabilityReference createFirewallAuditCapability(IqAuditXo iqAuditXo) {
    Map<String, String> properties = new HashMap<>();
    properties.put("repository", iqAuditXo.getRepositoryName());
    // A null quarantine flag would be stored as the string "null", which Boolean.parseBoolean
    // later reads back as false.
    properties.put("quarantine", String.valueOf(iqAuditXo.getEnabledQuarantine()));
    // On create a null enabled flag counts as false: a body of repositoryName npm-proxy with only
    // enabledQuarantine true yields a disabled capability whose quarantine property is "true".
    boolean enabledCapability = Boolean.TRUE.equals(iqAuditXo.getEnabled());

    return capabilityRegistry.add(FIREWALL_AUDIT_CAPABILITY_TYPE, enabledCapability, null, properties);
  }

  private CapabilityReference updateFirewallAuditCapability(CapabilityReference firewallAuditCapability,
                                                            IqAuditXo iqAuditXo)
  {
    // Copying the current properties keeps the repository key and any other stored keys; only
    // quarantine is overwritten.
    Map<String, String> properties = new LinkedHashMap<>(firewallAuditCapability.context().properties());
    properties.put("quarantine", String.valueOf(iqAuditXo.getEnabledQuarantine()));

    Boolean iqAuditXoEnabled = iqAuditXo.getEnabled();
    boolean enabledCapabilityCurrent = firewallAuditCapability.context().isEnabled();
    // A null enabled flag leaves the current state as it is: a capability that is enabled now
    // stays enabled when the request omits the flag, while an explicit false disables it.
    boolean enabledCapability = iqAuditXoEnabled == null ? enabledCapabilityCurrent : iqAuditXoEnabled;

    // The update goes to the existing id and carries its notes over, so a PUT never changes which
    // capability represents the repository.
    return capabilityRegistry.update(firewallAuditCapability.context().id(), enabledCapability,
        firewallAuditCapability.context().notes(), properties);
  }

  @Nullable
  private CapabilityReference getFirewallAuditCapability(String repositoryName) {
    Iterable<? extends CapabilityReference> references = capabilityRegistry.get(
        CapabilityReferenceFilterBuilder.capabilities().withType(
            FIREWALL_AUDIT_CAPABILITY_TYPE)
        .withProperty("repository", repositoryName));
    // returns the first matching capability, or null when there is none
    return StreamSupport.stream(references.spliterator(), false).findFirst().orElse(null);
  }

  @VisibleForTesting
  void repositoryExistsValidator(String repositoryName) {
    if (!repositoryManager.exists(repositoryName)) {
      // Raised as a JSON 404 so the REST caller gets a not-found status naming the repository.
      throw new WebApplicationMessageException(Response.Status.NOT_FOUND,
          String.format("No repository has found '%s'", repositoryName),
          MediaType.APPLICATION_JSON);
    }
  }

  @VisibleForTesting
  void repositoryProxyTypeValidator(String repositoryName) {
    Repository repository = repositoryManager.get(repositoryName);
    // Checks the runtime type object rather than the name string that getAll compares; any
    // non-proxy repository yields a validation error on the type field naming both the expected
    // and the actual type value.
    Type type = Objects.requireNonNull(repository).getType();
    if (!(type instanceof ProxyType)) {
      throw new ValidationErrorsException("type",
          String.format("Repository type must be '%s'. Actual '%s'", ProxyType.NAME, type.getValue()));
    }
  }
}
