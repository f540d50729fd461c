package com.zenledor.network.request

import androidx.annotation.Keep

import serialization.FieldName

/**
 * Both fields default to null, so an absent average or count stays distinct from zero.
 */
@Keep
data class WaterPercentageStats(
    @FieldName(name = "avg") val avg: Double? = null,
    @FieldName(name = "count") val count: Int? = null,
)
