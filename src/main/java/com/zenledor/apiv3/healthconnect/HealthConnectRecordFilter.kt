package com.zenledor.apiv3.healthconnect

import J0.Q_2
import K0.a_2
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
    val type: KClass<out Q_2>,
    val start: Instant,
    val end: Instant,
    val dataOrigin: a_2? = null,
)
