package com.zenledor.network.request

import androidx.annotation.Keep

import serialization.FieldName

/**
 * The timestamp key is capitalised "Time" while "value" is lowercase; keep that mismatch when
 * renaming.
 */
@Keep
data class WaterPercentageValue(
    @FieldName(name = "Time") val time: String = "",
    @FieldName(name = "value") val value: Double? = null,
)
