package com.zenledor.model

import androidx.annotation.Keep
import com.zenledor.network.response.SpikeSource
import java.time.OffsetDateTime

/**
 * Processed data the server returned for one extraction; subclasses add the typed entries.
 */
@Keep
abstract class SpikeData(
    val dateFrom: OffsetDateTime?,
    val dateTo: OffsetDateTime?,
    val endUserId: String?,
    val sources: List<SpikeSource>?,
    val collectedAt: OffsetDateTime?,
)
