/*
 * Pairs a statistic type with the interval it covers, for conversion to and from JSON by Moshi.
 */
package com.zenledor.apiv3.network.endpoints

import com.zenledor.apiv3.datamodels.StatisticsInterval
import com.zenledor.apiv3.datamodels.StatisticsType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter rejects JSON where either field is missing or null.
 */
@JsonClass(generateAdapter = true)
data class StatisticWithInterval(
    val interval: StatisticsInterval,

    @Json(name = "statistic_type")
    val statisticType: StatisticsType
)
