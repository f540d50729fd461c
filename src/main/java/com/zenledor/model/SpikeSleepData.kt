/*
 * Holds a sleep reply: the shared fields go to SpikeData, and the entries are narrowed to
 * SleepResponseData.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.network.response.SleepResponseData
import com.zenledor.network.response.SpikeResponseData
import com.zenledor.network.response.SpikeSource
import java.time.OffsetDateTime

@Keep
class SpikeSleepData(
    dateFrom: OffsetDateTime?,
    dateTo: OffsetDateTime?,
    endUserId: String?,
    sources: List<SpikeSource>?,
    collectedAt: OffsetDateTime?,
    entries: List<SpikeResponseData>?,
) : SpikeData(dateFrom, dateTo, endUserId, sources, collectedAt) {
    /**
     * The as? cast checks only that the value is a List, not its element type, so any non-null
     * list passes as is. A null list becomes empty.
     */
    val entries: List<SleepResponseData> = (entries as? List<SleepResponseData>) ?: emptyList()
}
