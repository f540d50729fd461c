/*
 * Holds calorie results returned from ZenleDor, adding typed entries to the shared SpikeData
 * fields.
 */
package com.zenledor.model

import androidx.annotation.Keep

import com.zenledor.network.response.CaloriesResponseData
import com.zenledor.network.response.SpikeResponseData
import com.zenledor.network.response.SpikeSource

import java.time.OffsetDateTime

@Keep
class SpikeCaloriesData(
    dateFrom: OffsetDateTime?,
    dateTo: OffsetDateTime?,
    endUserId: String?,
    sources: List<SpikeSource>?,
    collectedAt: OffsetDateTime?,
    entries: List<SpikeResponseData>?
) : SpikeData(dateFrom, dateTo, endUserId, sources, collectedAt) {
    /**
     * A null entries argument becomes an empty list, so readers of this property need no null
     * check.
     */
    val entries: List<CaloriesResponseData> = entries as? List<CaloriesResponseData> ?: emptyList()
}
