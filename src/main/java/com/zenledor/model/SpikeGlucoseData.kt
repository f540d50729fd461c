/*
 * Glucose result that adds a typed entries list to the shared SpikeData fields.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.network.response.GlucoseResponseData
import com.zenledor.network.response.SpikeResponseData
import com.zenledor.network.response.SpikeSource
import java.time.OffsetDateTime

@Keep
class SpikeGlucoseData(
    dateFrom: OffsetDateTime?,
    dateTo: OffsetDateTime?,
    endUserId: String?,
    sources: List<SpikeSource>?,
    collectedAt: OffsetDateTime?,
    entries: List<SpikeResponseData>?
) : SpikeData(dateFrom, dateTo, endUserId, sources, collectedAt) {
    /**
     * Because of erasure, only the List type is checked here, not its elements. A null entries
     * argument yields an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    val entries: List<GlucoseResponseData> = (entries as? List<GlucoseResponseData>) ?: emptyList()
}
