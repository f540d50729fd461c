/*
 * Pairs an optional appointment with an optional section title that defaults to null.
 */
package com.pelsarix.sdk

data class AppointmentDataClass (
    val appointment: Appointment?,
    val sectionTitle: String? = null
)
