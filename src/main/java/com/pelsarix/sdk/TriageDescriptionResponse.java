/*
 * Immutable Gson model of one triage record, read from JSON and handed out through plain
 * accessors. Gson fills the fields by their serialized names rather than through the private
 * constructor, so any key absent from the JSON leaves its field null.
 */
package com.pelsarix.sdk;

import java.util.Date;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

final class TriageDescriptionResponse {
  @SerializedName("id")
  private final String id;
  @SerializedName("patient")
  private final String patient;
  @SerializedName("clientType")
  private final String clientType;
  @SerializedName("visitId")
  private final String visitId;
  /**
   * Parsed into a Date by whichever Gson instance deserializes this, so the accepted date format
   * is set there, not here.
   */
  @SerializedName("updatedAt")
  private final Date updatedAt;
  @SerializedName("createdAt")
  private final Date createdAt;
  /**
   * The JSON key is "withAddress", although the field and accessor are called address.
   */
  @SerializedName("withAddress")
  private final AddressResponse address;
  /**
   * The JSON key is "encounterConfig", exposed as config().
   */
  @SerializedName("encounterConfig")
  private final ConfigResponse config;
  @SerializedName("status")
  private final StatusBody status;
  @SerializedName("metadata")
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

  /**
   * Returns the stored Date itself; a caller that mutates it changes this instance too.
   */
  public Date createdAt() {
    return createdAt;
  }

  public String id() {
    return id;
  }

  /**
   * Returns the stored map itself, or null when the JSON had no metadata.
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
