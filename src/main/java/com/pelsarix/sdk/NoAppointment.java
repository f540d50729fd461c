package com.pelsarix.sdk;

/**
 * The user has no current appointment.
 */
public final class NoAppointment implements UAppointment {
}
