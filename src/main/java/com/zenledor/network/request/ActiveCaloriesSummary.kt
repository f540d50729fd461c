/*
 * Summary of active calories: nullable average and total values with a required sample count.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class ActiveCaloriesSummary(
    @Json(name = "average_value") val averageValue: Double?,
    @Json(name = "sample_count") val sampleCount: Int,
    @Json(name = "total_value") val totalValue: Double?,
)
