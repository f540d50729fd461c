package com.pelsarix.sdk;

import java.util.Date;
import java.util.Map;

import p8.c_2;

/**
 * Fields are set only in the private constructor and never checked for null. Accessors return the
 * stored Date and Map references directly, so callers must null-check and share any changes. The
 * annotation on address reads "withAddress", not the field name.
 */
final class TriageDescriptionResponse {
  @c_2("id")
  private final String id;
  @c_2("patient")
  private final String patient;
  @c_2("clientType")
  private final String clientType;
  @c_2("visitId")
  private final String visitId;
  @c_2("updatedAt")
  private final Date updatedAt;
  @c_2("createdAt")
  private final Date createdAt;
  @c_2("withAddress")
  private final AddressResponse address;
  @c_2("encounterConfig")
  private final ConfigResponse config;
  @c_2("status")
  private final StatusBody status;
  @c_2("metadata")
  private final Map<String, String> metadata;

  private TriageDescriptionResponse(String id,
                                    String patient,
                                    String clientType,
                                    String visitId,
                                    Date updatedAt,
                                    Date createdAt,
                                    AddressResponse address,
                                    ConfigResponse config,
                                    StatusBody status,
                                    Map<String, String> metadata) {
    this.id = id;
    this.patient = patient;
    this.clientType = clientType;
    this.visitId = visitId;
    this.updatedAt = updatedAt;
    this.createdAt = createdAt;
    this.address = address;
    this.config = config;
    this.status = status;
    this.metadata = metadata;
  }

  public AddressResponse address() {
    return address;
  }

  public String clientType() {
    return clientType;
  }

  public ConfigResponse config() {
    return config;
  }

  public Date createdAt() {
    return createdAt;
  }

  public String id() {
    return id;
  }

  /**
   * The same map instance is returned, so a caller's changes are visible to every other holder.
   */
  public Map<String, String> metadata() {
    return metadata;
  }

  public String patient() {
    return patient;
  }

  public StatusBody status() {
    return status;
  }

  public Date updatedAt() {
    return updatedAt;
  }

  public String visitId() {
    return visitId;
  }
}
