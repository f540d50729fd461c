/*
 * Optional user profile attributes decoded by Moshi from snake_case JSON keys; every field is
 * nullable, so any of them may be missing.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserProperties(
    @Json(name = "birth_date") val birthDate: String?,
    @Json(name = "birth_year") val birthYear: Int?,
    @Json(name = "gender") val gender: Gender?,
    @Json(name = "height") val height: Double?,
    @Json(name = "timezone") val timezone: String?,
    @Json(name = "weight") val weight: Double?
)
