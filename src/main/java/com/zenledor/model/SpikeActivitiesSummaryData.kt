package com.zenledor.model

import androidx.annotation.Keep

import com.zenledor.network.response.ActivitySummaryResponseData
import com.zenledor.network.response.SpikeResponseData
import com.zenledor.network.response.SpikeSource

import java.time.OffsetDateTime

/**
 * SpikeActivitiesSummaryData the class that is used to store activities summary data
 *
 * @param dateFrom the dateFrom field
 * @param dateTo the dateTo field
 * @param endUserId the endUserId field
 * @param sources the sources field
 * @param collectedAt the collectedAt field
 * @param entries the entries field
 */
@Keep
public class SpikeActivitiesSummaryData(
        dateFrom: OffsetDateTime?,
        dateTo: OffsetDateTime?,
        endUserId: String?,
        sources: List<SpikeSource>?,
        collectedAt: OffsetDateTime?,
        entries: List<SpikeResponseData>?,
) : SpikeData(
        dateFrom = dateFrom,
        dateTo = dateTo,
        endUserId = endUserId,
        sources = sources,
        collectedAt = collectedAt,
) {
    /**
     * Because generics are erased, the cast only confirms that entries is a List; its elements are
     * not checked here. A null entries becomes an empty list, so this property is never null.
     */
    @Suppress("UNCHECKED_CAST")
    public val entries: List<ActivitySummaryResponseData> =
            (entries as? List<ActivitySummaryResponseData>)
                    ?: emptyList()
}
