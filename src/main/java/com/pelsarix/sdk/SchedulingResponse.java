/*
 * Immutable model of one provider record in a scheduling response, with each field bound to a JSON
 * key through Gson's @SerializedName. The constructor assigns all seventeen fields directly, and
 * each no-argument accessor returns its field unchanged, with no defaults, validation or copying.
 */
package com.pelsarix.sdk;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Boxed Integer and Boolean fields and the object fields stay null whenever the value is absent,
 * so callers must null-check before unboxing or dereferencing.
 */
public final class SchedulingResponse {
  @SerializedName("npi")
  private final String npi;
  @SerializedName("name")
  private final String name;
  @SerializedName("gender")
  private final String gender;
  @SerializedName("address")
  private final Address address;
  @SerializedName("contacts")
  private final List<Contact> contacts;
  @SerializedName("languages")
  private final List<String> languages;
  @SerializedName("tenantData")
  private final TenantData tenantData;
  @SerializedName("specialties")
  private final List<String> specialties;
  @SerializedName("providerType")
  private final String providerType;
  @SerializedName("providerGroup")
  private final String providerGroup;
  /**
   * Boxed rather than int, so a missing value is null instead of zero.
   */
  @SerializedName("searchProviderId")
  private final Integer searchProviderId;
  /**
   * Boxed Boolean: null, true and false are three distinct states, and unboxing a null throws
   * NullPointerException.
   */
  @SerializedName("acceptNewPatients")
  private final Boolean acceptNewPatients;
  @SerializedName("schedulingAvailable")
  private final Boolean schedulingAvailable;
  @SerializedName("patientHealthcarePlan")
  private final String patientHealthcarePlan;
  @SerializedName("areaOfSpecializations")
  private final List<AreaOfSpecialization> areaOfSpecializations;
  /**
   * Kept as the raw string, so any numeric parsing or formatting is left to the caller.
   */
  @SerializedName("distanceInMiles")
  private final String distanceInMiles;
  @SerializedName("specialNeeds")
  private final List<String> specialNeeds;

  /**
   * The parameter order differs from the field order, because distanceInMiles comes before
   * areaOfSpecializations here. Positional callers must follow this signature. List arguments are
   * stored by reference, so later changes the caller makes to those lists show through the
   * accessors.
   */
  public SchedulingResponse(String npi, String name, String gender, Address address, List<Contact> contacts, List<String> languages, TenantData tenantData, List<String> specialties, String providerType, String providerGroup, Integer searchProviderId, Boolean acceptNewPatients, Boolean schedulingAvailable, String patientHealthcarePlan, String distanceInMiles, List<AreaOfSpecialization> areaOfSpecializations, List<String> specialNeeds) {
    this.npi = npi;
    this.name = name;
    this.gender = gender;
    this.address = address;
    this.contacts = contacts;
    this.languages = languages;
    this.tenantData = tenantData;
    this.specialties = specialties;
    this.providerType = providerType;
    this.providerGroup = providerGroup;
    this.searchProviderId = searchProviderId;
    this.acceptNewPatients = acceptNewPatients;
    this.schedulingAvailable = schedulingAvailable;
    this.patientHealthcarePlan = patientHealthcarePlan;
    this.areaOfSpecializations = areaOfSpecializations;
    this.distanceInMiles = distanceInMiles;
    this.specialNeeds = specialNeeds;
  }

  public String patientHealthcarePlan() {
    return patientHealthcarePlan;
  }

  public Boolean acceptNewPatients() {
    return acceptNewPatients;
  }

  public TenantData tenantData() {
    return tenantData;
  }

  public Address address() {
    return address;
  }

  public String name() {
    return name;
  }

  public String gender() {
    return gender;
  }

  public String npi() {
    return npi;
  }

  public List<String> specialNeeds() {
    return specialNeeds;
  }

  public String providerType() {
    return providerType;
  }

  public String providerGroup() {
    return providerGroup;
  }

  public String distanceInMiles() {
    return distanceInMiles;
  }

  public List<String> languages() {
    return languages;
  }

  public Integer searchProviderId() {
    return searchProviderId;
  }

  public List<AreaOfSpecialization> areaOfSpecializations() {
    return areaOfSpecializations;
  }

  public List<String> specialties() {
    return specialties;
  }

  public Boolean schedulingAvailable() {
    return schedulingAvailable;
  }

  public List<Contact> contacts() {
    return contacts;
  }
}
