/*
 * Answer to a notify request, returned by ZenleDor.postData. It gives the queued job's
 * notification id, payload size and callback URL, the data range, and the collection and
 * submission times. Every field is required.
 */
package com.zenledor.network.response

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class SpikeWebhookJobResponse(
    @Json(name = "notification_id") val notificationId: String,
    @Json(name = "payload_size") val payloadSize: Int,
    @Json(name = "callback_url") val callbackUrl: String,
    @Json(name = "date_from") val dateFrom: String,
    @Json(name = "date_to") val dateTo: String,
    @Json(name = "collected_at") val collectedAt: String,
    @Json(name = "submitted_at") val submittedAt: String,
)
