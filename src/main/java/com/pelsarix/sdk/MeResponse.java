/*
 * Immutable holder for a user profile record that Gson fills through the SerializedName keys, read
 * back through one accessor per field. Dates and timestamps stay raw strings, and nothing in this
 * class parses or checks them.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class MeResponse {
  @SerializedName("mobile")          private final String mobile;
  @SerializedName("firstName")       private final String firstName;
  @SerializedName("lastName")        private final String lastName;
  @SerializedName("dateOfBirth")     private final String dateOfBirth;
  @SerializedName("gender")          private final String gender;
  /**
   * Typed as a String rather than a boolean, so its values are whatever text the JSON carries.
   */
  @SerializedName("mobileOk")        private final String mobileOk;
  /**
   * Primitive fields have no null state, so a missing key leaves this at 0 and the boolean fields
   * at false.
   */
  @SerializedName("status")          private final int status;
  @SerializedName("updatedAt")       private final String updatedAt;
  @SerializedName("createdAt")       private final String createdAt;
  @SerializedName("androidDeviceToken")    private final String androidDeviceToken;
  @SerializedName("consentOfCare")   private final boolean consentOfCare;
  /**
   * The JSON key is the underscore-prefixed _id, exposed through id().
   */
  @SerializedName("_id")             private final String id;
  @SerializedName("organization")    private final OrganizationResponse organization;
  @SerializedName("email")           private final String email;
  /**
   * The JSON key is guest, while the field and accessor use isGuest.
   */
  @SerializedName("guest")           private final boolean isGuest;

  /**
   * Parameter order differs from both the field order and the JSON order, with id first and
   * isGuest last, so callers building one by hand must match arguments by position carefully.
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
