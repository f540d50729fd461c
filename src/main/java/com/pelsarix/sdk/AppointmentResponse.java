package com.pelsarix.sdk;

import java.util.Date;

import p8.c_2;

/**
 * Immutable appointment record with a getter per field. The constructor's parameter order differs
 * from the field order (specialty, name, phone, gender, copay, time, patient, triage, address,
 * notes, status after id). Callers must follow the constructor signature, not the field list.
 */
final class AppointmentResponse {

  @c_2("appointmentScheduledTimeISO") private final Date appointmentScheduledTimeISO;
  @c_2("copayInformation") private final String copayInformation;
  @c_2("id") private final String id;
  @c_2("nurseNotes") private final String nurseNotes;
  @c_2("patient") private final String patient;
  @c_2("providerAddress") private final AddressResponse providerAddress;
  @c_2("providerGender") private final String providerGender;
  @c_2("providerName") private final String providerName;
  @c_2("providerPhone") private final String providerPhone;
  @c_2("providerSpecialty") private final String providerSpecialty;
  @c_2("status") private final String status;
  @c_2("triage") private final String triage;

  /**
   * Nothing is validated here; any argument, including the id, may be null.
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
