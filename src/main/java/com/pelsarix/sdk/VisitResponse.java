/*
 * Gson model of a visit, with nested Doctor and Triage records. Every field is final and is tied
 * to a JSON key through @SerializedName, so renaming a Java field does not change the JSON it
 * reads; the public constructors let code build the same objects by hand. Money amounts,
 * coordinates and the created and updated times stay strings exactly as received, and careType and
 * visitStatus stay raw ints. address() is the only member that derives a value, combining the
 * location fields into a formatted two-line address.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public final class VisitResponse {

  /**
   * Doctor assigned to the visit; its id is read from the JSON key _id.
   */
  public static final class Doctor {
    @SerializedName("_id") public final String id;
    @SerializedName("avatar") public final String avatar;
    @SerializedName("firstName") public final String firstName;
    @SerializedName("lastName") public final String lastName;
    @SerializedName("speciality") public final String speciality;
    @SerializedName("mobile") public final String mobile;

    public Doctor(final String id, final String avatar, final String firstName, final String lastName, final String speciality, final String mobile) {
      this.id = id;
      this.avatar = avatar;
      this.firstName = firstName;
      this.lastName = lastName;
      this.speciality = speciality;
      this.mobile = mobile;
    }

    public String avatar() {
      return avatar;
    }

    public String firstName() {
      return firstName;
    }

    public String id() {
      return id;
    }

    public String lastName() {
      return lastName;
    }

    public String mobile() {
      return mobile;
    }

    public String speciality() {
      return speciality;
    }
  }

  public static final class Triage {
    /**
     * The alternate name lets this field be filled from either an id or an _id key, so both
     * payload shapes map here.
     */
    @SerializedName(value = "id", alternate = "_id") public final String id;

    public Triage(final String id) {
      this.id = id;
    }

    public String id() {
      return id;
    }
  }

  @SerializedName("_id") public final String id;
  @SerializedName("updatedAt") public final String updatedAt;
  @SerializedName("createdAt") public final String createdAt;
  @SerializedName("teleconsultFee") public final String teleconsultFee;
  @SerializedName("cancellationCost") public final String cancellationCost;
  @SerializedName("city") public final String city;
  @SerializedName("country") public final String country;
  @SerializedName("doctor") public final Doctor doctor;
  @SerializedName("latitude") public final String latitude;
  @SerializedName("longitude") public final String longitude;
  @SerializedName("state") public final String state;
  @SerializedName("street") public final String street;
  @SerializedName("zip") public final String zip;
  @SerializedName("triage") public final Triage triage;
  @SerializedName("enterprise") public final boolean enterprise;
  /**
   * Unlike createdAt and updatedAt, this time is typed as a Date, so Gson converts the JSON value
   * while parsing instead of copying a string.
   */
  @SerializedName("visitScheduledTimeISO") public final Date visitScheduledTimeISO;
  @SerializedName("careType") public final int careType;
  /**
   * Raw status code; VisitStatus.from maps it to an enum constant and returns none for any code it
   * does not list.
   */
  @SerializedName("visitStatus") public final int visitStatus;
  @SerializedName("totalCost") public final String totalCost;

  public VisitResponse(final String id, final String updatedAt, final String createdAt, final String teleconsultFee, final String cancellationCost, final String city, final String country, final Doctor doctor, final String latitude, final String longitude, final String state, final String street, final String zip, final Triage triage, final boolean enterprise, final Date visitScheduledTimeISO, final int careType, final int visitStatus, final String totalCost) {
    this.id = id;
    this.updatedAt = updatedAt;
    this.createdAt = createdAt;
    this.teleconsultFee = teleconsultFee;
    this.cancellationCost = cancellationCost;
    this.city = city;
    this.country = country;
    this.doctor = doctor;
    this.latitude = latitude;
    this.longitude = longitude;
    this.state = state;
    this.street = street;
    this.zip = zip;
    this.triage = triage;
    this.enterprise = enterprise;
    this.visitScheduledTimeISO = visitScheduledTimeISO;
    this.careType = careType;
    this.visitStatus = visitStatus;
    this.totalCost = totalCost;
  }

  public String address() {
    // Only city, state, street, zip, latitude and longitude reach the builder; country is not
    // passed to it.
    return AddressUtils.formattedTwoLineAddress(new AddressUtility.Builder().city(city).state(state).street(street).zip(zip).latitude(latitude).longitude(longitude).build());
  }

  public String cancellationCost() {
    return this.cancellationCost;
  }

  public int careType() {
    return careType;
  }

  public String city() {
    return city;
  }

  public String country() {
    return country;
  }

  public String createdAt() {
    return createdAt;
  }

  public Doctor doctor() {
    return doctor;
  }

  public String id() {
    return id;
  }

  /**
   * The boolean accessor takes an is prefix, while the other accessors reuse the field name.
   */
  public boolean isEnterprise() {
    return enterprise;
  }

  public String latitude() {
    return latitude;
  }

  public String longitude() {
    return longitude;
  }

  public String state() {
    return state;
  }

  public String street() {
    return street;
  }

  public String teleconsultFee() {
    return teleconsultFee;
  }

  public String totalCost() {
    return totalCost;
  }

  public Triage triage() {
    return triage;
  }

  public String updatedAt() {
    return updatedAt;
  }

  public Date visitScheduledTimeISO() {
    return visitScheduledTimeISO;
  }

  public int visitStatus() {
    return visitStatus;
  }

  public String zip() {
    return zip;
  }
}
