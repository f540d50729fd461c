package com.zenledor.model

import androidx.annotation.Keep
import java.time.OffsetDateTime

/**
 * A job the server queued to post the data to the connection's callback URL.
 */
@Keep
data class SpikeWebhookJob(
    val notificationId: String,
    val dataType: SpikeDataType<*>,
    val payloadSize: Int,
    val callbackUrl: String,
    val dateFrom: OffsetDateTime,
    val dateTo: OffsetDateTime,
    val collectedAt: OffsetDateTime,
    val submittedAt: OffsetDateTime,
)
