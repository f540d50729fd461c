package com.pelsarix.sdk;

import p8.c_2;

/**
 * Carries the appointment id of a reminder; it can only be created inside this class.
 */
final class AppointmentReminderDataPayload {

  @c_2("appointmentId") private final String appointmentId;

  private AppointmentReminderDataPayload(String appointmentId) {
    this.appointmentId = appointmentId;
  }

  public String appointmentId() {
    return appointmentId;
  }
}
