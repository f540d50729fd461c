/*
 * Receives the appointment that a user tapped in the appointments list, as AppointmentAdapter
 * reports it.
 */
package com.pelsarix.sdk;

public interface AppointmentSelectedListener {
    void onAppointmentSelected(Appointment appointment);
}
