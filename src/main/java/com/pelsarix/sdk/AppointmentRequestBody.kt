package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName as c_2

/**
 * appointmentId may be null, but action must always be given.
 */
data class AppointmentRequestBody(
    @field:c_2("appointmentId") val appointmentId: String?,
    @field:c_2("action") val action: String
)
