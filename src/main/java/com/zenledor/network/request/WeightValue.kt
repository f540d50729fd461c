package com.zenledor.network.request

import androidx.annotation.Keep

import serialization.FieldName

/**
 * Same shape as WaterPercentageValue: "Time" capitalised, and value null when missing.
 */
@Keep
data class WeightValue(
    @FieldName(name = "Time") val time: String = "",
    @FieldName(name = "value") val value: Double? = null,
)
