/*
 * One day's activity summary as raw health data: only date is required, and every metric is
 * nullable so a missing one can be left null. Heart rates and steps are Long, elevation and floors
 * Int, calories and distance Double.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class ActivitiesSummaryRawData(
    @Json(name = "date") val date: String,
    @Json(name = "average_heart_rate") val averageHeartRate: Long?,
    @Json(name = "active_calories") val activeCalories: Double?,
    @Json(name = "basal_metabolic_rate") val basalMetabolicRate: Double?,
    @Json(name = "total_calories") val totalCalories: Double?,
    @Json(name = "distance") val distance: Double?,
    @Json(name = "elevation_gained") val elevationGained: Int?,
    @Json(name = "floors_climbed") val floorsClimbed: Int?,
    @Json(name = "max_heart_rate") val maxHeartRate: Long?,
    @Json(name = "min_heart_rate") val minHeartRate: Long?,
    @Json(name = "resting_heart_rate") val restingHeartRate: Long?,
    @Json(name = "steps") val steps: Long?,
) : RawHealthData()
