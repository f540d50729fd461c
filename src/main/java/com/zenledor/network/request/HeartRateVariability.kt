/*
 * Variability part of a raw heart upload, pairing a summary with its individual samples.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class HeartRateVariability(
    @Json(name = "summary") val summary: HeartRateVariabilitySummary,
    @Json(name = "samples") val samples: List<HeartRateVariabilityValue>,
)
