/*
 * One day of calorie data with its timezone, holding total and active calories burned as separate
 * summary-and-details groups.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class CaloriesRawData(
    @Json(name = "date") val date: String,
    @Json(name = "timezone") val timezone: String,
    @Json(name = "total_calories_burned") val totalCaloriesBurned: TotalCaloriesBurned,
    @Json(name = "active_calories_burned") val activeCaloriesBurned: ActiveCaloriesBurned,
) : RawHealthData()
