/*
 * One day of body measurements sent as raw health data. Each measurement has the same
 * stats-plus-values shape and none is nullable, so every group must be built even when it has no
 * readings, for example with an empty values list.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class BodyRawData(
    @Json(name = "date") val date: String,
    @Json(name = "weight") val weight: Weight,
    @Json(name = "height") val height: Height,
    @Json(name = "bmi") val bmi: BMI,
    @Json(name = "body_fat_percentage") val bodyFatPercentage: BodyFatPercentage,
    @Json(name = "bone_mass") val boneMass: BoneMass,
    @Json(name = "muscle_mass") val muscleMass: MuscleMass,
    @Json(name = "water_percentage") val waterPercentage: WaterPercentage,
    @Json(name = "skin_temperature") val skinTemperature: SkinTemperature,
    @Json(name = "core_temperature") val coreTemperature: CoreTemperature,
    @Json(name = "blood_pressure") val bloodPressure: BloodPressure,
) : RawHealthData()
