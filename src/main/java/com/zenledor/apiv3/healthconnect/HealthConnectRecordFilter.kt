package com.zenledor.apiv3.healthconnect

import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.metadata.DataOrigin
import java.time.Instant
import kotlin.reflect.KClass

/**
 * Filter for fetching records.
 * @property type Health record class type.
 * @property start Start time of records.
 * @property end End time of records.
 * @property dataOrigin Data origin of records.
 */
internal data class HealthConnectRecordFilter(
    val type: KClass<out Record>,
    val start: Instant,
    val end: Instant,
    val dataOrigin: DataOrigin? = null,
)
