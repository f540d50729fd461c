/*
 * Carries records, aggregations and activities pushed for the range startDate to endDate;
 * deviceTimezone defaults to the default zone ID read when each instance is constructed.
 */
package com.zenledor.apiv3.network.endpoints

import com.squareup.moshi.JsonClass
import java.time.Instant
import java.util.TimeZone

@JsonClass(generateAdapter = true)
data class PushQuantitySamplesRequest(
    val startDate: Instant,
    val endDate: Instant,
    val records: List<RecordWithAssociated>,
    val aggregations: List<AggregationsWithPredicate>,
    val activities: List<ActivityWithAdditionalData>,
    val deviceTimezone: String = TimeZone.getDefault().id
)
