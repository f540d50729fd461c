/*
 * Holds an oxygen-saturation result: the shared SpikeData fields plus entries typed as
 * OxygenSaturationResponseData, built from a list of SpikeResponseData.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.network.response.OxygenSaturationResponseData
import com.zenledor.network.response.SpikeResponseData
import com.zenledor.network.response.SpikeSource
import java.time.OffsetDateTime

@Keep
class SpikeOxygenSaturationData(
    dateFrom: OffsetDateTime?,
    dateTo: OffsetDateTime?,
    endUserId: String?,
    sources: List<SpikeSource>?,
    collectedAt: OffsetDateTime?,
    entries: List<SpikeResponseData>?) :
    SpikeData(dateFrom, dateTo, endUserId, sources, collectedAt) {
    /**
     * The downcast to OxygenSaturationResponseData is unchecked under erasure, so a wrong element
     * type fails only when that element is read. A null input yields an empty list.
     */
    val entries: List<OxygenSaturationResponseData> = entries as List<OxygenSaturationResponseData>? ?: emptyList()
}
