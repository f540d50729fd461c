/*
 * Returns the repository's current appointment, or a NoAppointment when it yields null, so callers
 * never get null.
 */
package com.pelsarix.sdk

class CurrentAppointmentTask(private val appointmentRepository: AppointmentRepository) {

    suspend fun currentAppointment(): UAppointment {
        return appointmentRepository.currentAppointment() ?: NoAppointment()
    }
}
