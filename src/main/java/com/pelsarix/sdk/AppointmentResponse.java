/*
 * Carries one appointment as received in JSON. Each field is bound to its key by @SerializedName,
 * the schedule is a Date and the address is a nested AddressResponse. Every field is final and
 * readable only through a same-named accessor, so an instance never changes after it is built.
 */
package com.pelsarix.sdk;

import java.util.Date;

import com.google.gson.annotations.SerializedName;

public final class AppointmentResponse {

  /**
   * Gson sets final fields reflectively, so deserialized instances do not go through the
   * constructor.
   */
  @SerializedName("appointmentScheduledTimeISO") private final Date appointmentScheduledTimeISO;
  @SerializedName("copayInformation") private final String copayInformation;
  @SerializedName("id") private final String id;
  @SerializedName("nurseNotes") private final String nurseNotes;
  @SerializedName("patient") private final String patient;
  @SerializedName("providerAddress") private final AddressResponse providerAddress;
  @SerializedName("providerGender") private final String providerGender;
  @SerializedName("providerName") private final String providerName;
  @SerializedName("providerPhone") private final String providerPhone;
  @SerializedName("providerSpecialty") private final String providerSpecialty;
  @SerializedName("status") private final String status;
  @SerializedName("triage") private final String triage;

  /**
   * The parameter order differs from the field order. Ten parameters are Strings, so swapping two
   * of them still compiles, and positional callers must follow this exact order.
   */
  public AppointmentResponse(String id,
      String providerSpecialty,
      String providerName,
      String providerPhone,
      String providerGender,
      String copayInformation,
      Date appointmentScheduledTimeISO,
      String patient,
      String triage,
      AddressResponse providerAddress,
      String nurseNotes,
      String status) {
    this.id = id;
    this.providerSpecialty = providerSpecialty;
    this.providerName = providerName;
    this.providerPhone = providerPhone;
    this.providerGender = providerGender;
    this.copayInformation = copayInformation;
    this.appointmentScheduledTimeISO = appointmentScheduledTimeISO;
    this.patient = patient;
    this.triage = triage;
    this.providerAddress = providerAddress;
    this.nurseNotes = nurseNotes;
    this.status = status;
  }

  public Date appointmentScheduledTimeISO() {
    return appointmentScheduledTimeISO;
  }

  public String copayInformation() {
    return copayInformation;
  }

  public String id() {
    return id;
  }

  public String nurseNotes() {
    return nurseNotes;
  }

  public String patient() {
    return patient;
  }

  public AddressResponse providerAddress() {
    return providerAddress;
  }

  public String providerGender() {
    return providerGender;
  }

  public String providerName() {
    return providerName;
  }

  public String providerPhone() {
    return providerPhone;
  }

  public String providerSpecialty() {
    return providerSpecialty;
  }

  public String status() {
    return status;
  }

  public String triage() {
    return triage;
  }
}
