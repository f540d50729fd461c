/*
 * Loads appointments through the coroutine API, builds each from its DTO with the user's
 * organization code, and pages forward by date. getAppointments records the date of the last
 * appointment it returns, and getMoreAppointments uses that date as the next start. It therefore
 * needs an earlier non-empty page, or it fetches with no date.
 */
package com.pelsarix.sdk

import java.util.Date
import java.util.concurrent.CancellationException

class AppointmentRepository(
    private val coroutineApi: CoroutinePagerApi,
    private val user: PagerUser
) {
    var dateForLastAppointment: Date? = null

    suspend fun currentAppointment(): Appointment? {
        val orgCode = user.organization().code()
        val dto = try {
            coroutineApi.currentAppointment()
        } catch (e: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops; any other failure is
            // reported as no current appointment.
            if (e is CancellationException) throw e
            null
        }
        return dto?.let { Appointment.create(it, orgCode) }
    }

    suspend fun getAppointmentDetail(id: String): Appointment {
        val orgCode = user.organization().code()
        val dto = coroutineApi.appointment(id)
        return Appointment.create(dto, orgCode)
    }

    suspend fun getAppointments(date: String? = null): List<Appointment> {
        val orgCode = user.organization().code()
        val appointments = coroutineApi.appointments(PAGINATION_LIMIT, date)
            .map { Appointment.create(it, orgCode) }
            .toList()
        // An empty page keeps the previous date, so paging doesn't reset.
        if (appointments.isNotEmpty()) {
            dateForLastAppointment = appointments.last().date()
        }
        return appointments
    }

    suspend fun getMoreAppointments(): List<Appointment> {
        // Start one millisecond before the last loaded appointment
        val startDate = dateForLastAppointment?.let { DateUtils.to(it.time - 1) }
        return getAppointments(startDate)
    }

    fun paginationLimit(): Int {
        return PAGINATION_LIMIT
    }

    companion object {
        private const val PAGINATION_LIMIT = 20
    }
}
