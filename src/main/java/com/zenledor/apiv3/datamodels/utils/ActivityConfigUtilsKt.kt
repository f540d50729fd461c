/*
 * Derives what an activity request needs from a set of ActivityConfig values. Query flags come
 * from the additional-data choices, and Health Connect record classes come from the metric
 * choices. ExerciseSessionRecord is added whenever any config is present.
 */
package com.zenledor.apiv3.datamodels.utils

import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.network.endpoints.QueryFlag
import kotlin.reflect.KClass

internal val ActivityConfig.queryFlags: Set<QueryFlag> get() {
    // A null includeAdditionalData contributes no flags, and a flag produced by several entries
    // appears only once in the set.
    return (includeAdditionalData?.map { it.queryFlags } ?: emptySet())
        .flatten()
        .toSet()
}

fun Set<ActivityConfig>.healthConnectRecordTypes(
    useSwimmingStrokesRecord: Boolean
): Set<KClass<out Record>> {
    // Any non-empty config set always adds ExerciseSessionRecord, even when no config lists metric types.
    val types: Set<KClass<out Record>> =
        if (isEmpty()) setOf()
        else setOf(ExerciseSessionRecord::class)
    // Configs with null includeMetricTypes are skipped. useSwimmingStrokesRecord is passed as
    // includeEnhanced, so when it is true, STEPS_TOTAL contributes both StepsRecord and
    // ExerciseSessionRecord.
    val metricRecordsToInclude = mapNotNull { it.includeMetricTypes }
        .map { it.healthConnectRecordTypes(useSwimmingStrokesRecord) }
        .flatten()
        .toSet()
    return types + metricRecordsToInclude
}
