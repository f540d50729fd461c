/*
 * Carries SpikeData's shared response fields plus the entries of a step intraday response.
 */
package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.network.response.SpikeResponseData
import com.zenledor.network.response.SpikeSource
import com.zenledor.network.response.StepsIntradayResponseData
import java.time.OffsetDateTime

@Keep
public class SpikeStepsIntradayData(
    dateFrom: OffsetDateTime?,
    dateTo: OffsetDateTime?,
    endUserId: String?,
    sources: List<SpikeSource>?,
    collectedAt: OffsetDateTime?,
    entries: List<SpikeResponseData>?,
) : SpikeData(dateFrom, dateTo, endUserId, sources, collectedAt) {
    /**
     * Generics are erased at runtime, so as? only checks that the value is a List, not its
     * elements. A null entries becomes an empty list.
     */
    public val entries: List<StepsIntradayResponseData> =
        (entries as? List<StepsIntradayResponseData>) ?: emptyList()
}
