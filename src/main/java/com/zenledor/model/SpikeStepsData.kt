/*
 * Holds a steps reply: the shared fields go to SpikeData, and the entries are narrowed to
 * StepsResponseData.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.network.response.SpikeResponseData
import com.zenledor.network.response.SpikeSource
import com.zenledor.network.response.StepsResponseData
import java.time.OffsetDateTime

@Keep
class SpikeStepsData(
    dateFrom: OffsetDateTime?,
    dateTo: OffsetDateTime?,
    endUserId: String?,
    sources: List<SpikeSource>?,
    collectedAt: OffsetDateTime?,
    entries: List<SpikeResponseData>?,
) : SpikeData(dateFrom, dateTo, endUserId, sources, collectedAt) {
    /**
     * The as? cast checks only that the value is a List, not its element type, so a non-null list
     * passes unchanged. A null list becomes empty.
     */
    val entries: List<StepsResponseData> = (entries as? List<StepsResponseData>) ?: emptyList()
}
