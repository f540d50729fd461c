package com.zenledor.network.request

import androidx.annotation.Keep

import serialization.FieldName

@Keep
data class WeightStats(
    @FieldName(name = "avg") val avg: Double? = null,
    @FieldName(name = "count") val count: Int? = null,
)
