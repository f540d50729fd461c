package com.zenledor.network.request

import androidx.annotation.Keep

import serialization.FieldName

/**
 * Defaults give an empty stats object and an empty list, so neither field is nullable.
 */
@Keep
data class Weight(
    @FieldName(name = "stats") val stats: WeightStats = WeightStats(),
    @FieldName(name = "values") val values: List<WeightValue> = emptyList(),
)
