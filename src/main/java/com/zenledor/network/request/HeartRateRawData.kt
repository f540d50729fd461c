/*
 * One day's heart data sent to the server, with the date and timezone offset as strings. It groups
 * heart rate, resting heart rate and variability, and as a RawHealthData kind it goes into a
 * SpikeDataSource's data list.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class HeartRateRawData(
    @Json(name = "date") val date: String,
    @Json(name = "timezone_offset") val timezoneOffset: String,
    @Json(name = "heart_rate") val heartRate: HeartRate,
    @Json(name = "resting_heart_rate") val restingHeartRate: RestingHeartRate,
    @Json(name = "heart_rate_variability") val heartRateVariability: HeartRateVariability,
) : RawHealthData()
