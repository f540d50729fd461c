/*
 * One active calories record spanning start and end date strings, with a required value and its
 * HCRecordMetadata.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class ActiveCaloriesRecord(
    @Json(name = "start_date") val startDate: String,
    @Json(name = "end_date") val endDate: String,
    @Json(name = "value") val value: Double,
    @Json(name = "metadata") val metadata: HCRecordMetadata,
)
