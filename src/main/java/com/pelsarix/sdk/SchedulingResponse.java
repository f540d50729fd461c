package com.pelsarix.sdk;

import java.util.List;

import p8.c_2;

/**
 * Immutable holder: every field is final and set only in the constructor, and each getter returns
 * the stored reference as is. Lists are kept as passed, so they are shared with the caller rather
 * than copied.
 */
final class SchedulingResponse {
  @c_2("npi")
  private final String npi;
  @c_2("name")
  private final String name;
  @c_2("gender")
  private final String gender;
  @c_2("address")
  private final Address address;
  @c_2("contacts")
  private final List<Contact> contacts;
  @c_2("languages")
  private final List<String> languages;
  @c_2("tenantData")
  private final TenantData tenantData;
  @c_2("specialties")
  private final List<String> specialties;
  @c_2("providerType")
  private final String providerType;
  @c_2("providerGroup")
  private final String providerGroup;
  /**
   * Boxed types here and in the two Boolean fields below may be null. Unboxing them without a null
   * check throws NullPointerException.
   */
  @c_2("searchProviderId")
  private final Integer searchProviderId;
  @c_2("acceptNewPatients")
  private final Boolean acceptNewPatients;
  @c_2("schedulingAvailable")
  private final Boolean schedulingAvailable;
  @c_2("patientHealthcarePlan")
  private final String patientHealthcarePlan;
  @c_2("areaOfSpecializations")
  private final List<AreaOfSpecialization> areaOfSpecializations;
  /**
   * Distance is kept as text, not a number. Callers parse or display it themselves.
   */
  @c_2("distanceInMiles")
  private final String distanceInMiles;
  @c_2("specialNeeds")
  private final List<String> specialNeeds;

  /**
   * Parameter order differs from field order: distanceInMiles comes before areaOfSpecializations.
   * Check positional arguments against this signature, not against the field list.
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
