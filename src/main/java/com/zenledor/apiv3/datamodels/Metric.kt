/*
 * Holds one numeric reading together with its metric type and unit.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Metric(
    val type: MetricType,
    val unit: Unit,
    val value: Double
)
