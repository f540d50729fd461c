package com.pelsarix.sdk;

/**
 * What the current-appointment lookup yields: an {@link Appointment} or {@link NoAppointment}.
 */
public interface UAppointment {
}
