/*
 * Holds a heart-rate result: the shared SpikeData fields plus entries typed as
 * HeartRateResponseData.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.network.response.HeartRateResponseData
import com.zenledor.network.response.SpikeSource
import java.time.OffsetDateTime

@Keep
class SpikeHeartRateData(
    dateFrom: OffsetDateTime?,
    dateTo: OffsetDateTime?,
    endUserId: String?,
    sources: List<SpikeSource>?,
    collectedAt: OffsetDateTime?,
    entries: List<Any>?) :
    SpikeData(dateFrom, dateTo, endUserId, sources, collectedAt) {
    /**
     * Because of type erasure the cast is unchecked, so elements are type-checked only when read.
     * A null list becomes an empty one.
     */
    val entries: List<HeartRateResponseData> = entries as List<HeartRateResponseData>? ?: emptyList()
}
