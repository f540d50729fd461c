package com.zenledor.apiv3.datamodels.utils

import J0.Q_2
import J0.w_2
import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.network.endpoints.QueryFlag
import kotlin.reflect.KClass

internal val ActivityConfig.queryFlags: Set<QueryFlag> get() {
    // Null includeAdditionalData gives no flags. The set removes duplicate flags across entries.
    return (includeAdditionalData?.map { it.queryFlags } ?: emptySet())
        .flatten()
        .toSet()
}

fun Set<ActivityConfig>.healthConnectRecordTypes(
    useSwimmingStrokesRecord: Boolean
): Set<KClass<out Q_2>> {
    // Any non-empty config set always adds w_2, even when no config lists metric types.
    val types: Set<KClass<out Q_2>> =
        if (isEmpty()) setOf()
        else setOf(w_2::class)
    val metricRecordsToInclude = mapNotNull { it.includeMetricTypes }
        .map { it.healthConnectRecordTypes(useSwimmingStrokesRecord) }
        .flatten()
        .toSet()
    return types + metricRecordsToInclude
}
