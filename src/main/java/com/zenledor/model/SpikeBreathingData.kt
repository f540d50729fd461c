/*
 * Holds breathing results returned from ZenleDor, adding typed entries to the shared SpikeData
 * fields.
 */
package com.zenledor.model

import androidx.annotation.Keep

import com.zenledor.network.response.BreathingResponseData
import com.zenledor.network.response.SpikeResponseData
import com.zenledor.network.response.SpikeSource

import java.time.OffsetDateTime

@Keep
class SpikeBreathingData(
    dateFrom: OffsetDateTime?,
    dateTo: OffsetDateTime?,
    endUserId: String?,
    sources: List<SpikeSource>?,
    collectedAt: OffsetDateTime?,
    entries: List<SpikeResponseData>?
) : SpikeData(dateFrom, dateTo, endUserId, sources, collectedAt) {
    /**
     * A null entries argument gives an empty list, so this property is never null.
     */
    val entries: List<BreathingResponseData> = entries as? List<BreathingResponseData> ?: emptyList()
}
