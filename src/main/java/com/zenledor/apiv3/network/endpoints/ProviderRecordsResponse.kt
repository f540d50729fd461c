/*
 * Holds the decoded reply to a records query: the covered range as Instants, with records,
 * statistics and activities each left null when absent.
 */
package com.zenledor.apiv3.network.endpoints

import com.zenledor.apiv3.datamodels.Record
import com.zenledor.apiv3.datamodels.Statistic
import com.squareup.moshi.JsonClass
import java.time.Instant

@JsonClass(generateAdapter = true)
data class ProviderRecordsResponse(
    val from: Instant,
    val to: Instant,
    val records: List<Record>?,
    val statistics: List<Statistic>?,
    val activities: List<Record>?
)
