/*
 * Step total and record count, both required, with an average that may be null.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class StepsSummary(
    @Json(name = "average") val average: Long?,
    @Json(name = "record_count") val recordCount: Int,
    @Json(name = "total") val total: Long,
)
