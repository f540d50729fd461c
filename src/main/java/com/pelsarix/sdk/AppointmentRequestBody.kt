/*
 * Gson request body pairing an optional appointment id with an action name.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class AppointmentRequestBody(
    @field:SerializedName("appointmentId") val appointmentId: String?,
    @field:SerializedName("action") val action: String
)
