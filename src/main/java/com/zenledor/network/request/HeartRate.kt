/*
 * Heart rate part of a raw heart upload: a summary and the list of individual samples.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class HeartRate(
    @Json(name = "summary") val summary: HeartRateSummary,
    @Json(name = "samples") val samples: List<HeartRateValue>,
)
