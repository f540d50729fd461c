/*
 * Holds the appointment id read from the "appointmentId" key. The private constructor leaves
 * creation to reflective deserialization.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class AppointmentReminderDataPayload {

  @SerializedName("appointmentId") private final String appointmentId;

  private AppointmentReminderDataPayload(String appointmentId) {
    this.appointmentId = appointmentId;
  }

  public String appointmentId() {
    return appointmentId;
  }
}
