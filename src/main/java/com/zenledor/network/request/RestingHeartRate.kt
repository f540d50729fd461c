/*
 * Resting heart rate part of a raw heart upload: a summary and its samples.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class RestingHeartRate(
    @Json(name = "summary") val summary: RestingHeartRateSummary,
    @Json(name = "samples") val samples: List<RestingHeartRateValue>,
)
