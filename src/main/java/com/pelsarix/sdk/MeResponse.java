package com.pelsarix.sdk;

import p8.c_2;

/**
 * Immutable profile record: every field is final, assigned once in the constructor, and exposed
 * only through same-named accessors.
 */
final class MeResponse {
  @c_2("mobile")          private final String mobile;
  @c_2("firstName")       private final String firstName;
  @c_2("lastName")        private final String lastName;
  @c_2("dateOfBirth")     private final String dateOfBirth;
  @c_2("gender")          private final String gender;
  /**
   * Kept as a String, unlike the boolean consentOfCare and isGuest.
   */
  @c_2("mobileOk")        private final String mobileOk;
  /**
   * A primitive, so it is never null, unlike the String fields.
   */
  @c_2("status")          private final int status;
  @c_2("updatedAt")       private final String updatedAt;
  @c_2("createdAt")       private final String createdAt;
  @c_2("androidDeviceToken")    private final String androidDeviceToken;
  @c_2("consentOfCare")   private final boolean consentOfCare;
  @c_2("_id")             private final String id;
  @c_2("organization")    private final OrganizationResponse organization;
  @c_2("email")           private final String email;
  /**
   * The field is named isGuest while its annotation value is "guest".
   */
  @c_2("guest")           private final boolean isGuest;

  /**
   * Parameter order differs from field order (id, updatedAt and createdAt come first), so
   * positional callers must follow this signature, not the declarations.
   */
  public MeResponse(String id, String updatedAt, String createdAt, String mobile, String firstName, String gender, String dateOfBirth, String email, String lastName, String androidDeviceToken, int status, boolean consentOfCare, String mobileOk, OrganizationResponse organization, boolean isGuest) {
    this.id = id;
    this.updatedAt = updatedAt;
    this.createdAt = createdAt;
    this.mobile = mobile;
    this.firstName = firstName;
    this.gender = gender;
    this.dateOfBirth = dateOfBirth;
    this.email = email;
    this.lastName = lastName;
    this.androidDeviceToken = androidDeviceToken;
    this.consentOfCare = consentOfCare;
    this.status = status;
    this.mobileOk = mobileOk;
    this.organization = organization;
    this.isGuest = isGuest;
  }

  public String androidDeviceToken() {
    return androidDeviceToken;
  }

  public boolean consentOfCare() {
    return consentOfCare;
  }

  public String createdAt() {
    return createdAt;
  }

  public String dateOfBirth() {
    return dateOfBirth;
  }

  public String email() {
    return email;
  }

  public String firstName() {
    return firstName;
  }

  public String gender() {
    return gender;
  }

  public String id() {
    return id;
  }

  public boolean isGuest() {
    return isGuest;
  }

  public String lastName() {
    return lastName;
  }

  public String mobile() {
    return mobile;
  }

  public String mobileOk() {
    return mobileOk;
  }

  public OrganizationResponse organization() {
    return organization;
  }

  public int status() {
    return status;
  }

  public String updatedAt() {
    return updatedAt;
  }
}
