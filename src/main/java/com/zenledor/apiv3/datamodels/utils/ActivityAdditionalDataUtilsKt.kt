/*
 * Maps each ActivityAdditionalData entry to the query flags that request that extra data;
 * ActivityConfig.queryFlags flattens these lists into one set.
 */
package com.zenledor.apiv3.datamodels.utils

import com.zenledor.apiv3.datamodels.ActivityAdditionalData
import com.zenledor.apiv3.network.endpoints.QueryFlag

internal val ActivityAdditionalData.queryFlags: List<QueryFlag> get() {
    // The when has no else, so a new ActivityAdditionalData entry will not compile until it gets a
    // case here; each entry currently yields exactly one flag.
    return when (this) {
        ActivityAdditionalData.SESSIONS ->      listOf(QueryFlag.INCLUDE_SESSIONS)
        ActivityAdditionalData.SAMPLES ->       listOf(QueryFlag.INCLUDE_SAMPLE_METRICS)
        ActivityAdditionalData.SEGMENTS ->      listOf(QueryFlag.INCLUDE_SEGMENT_METRICS)
        ActivityAdditionalData.LAPS ->          listOf(QueryFlag.INCLUDE_LAP_METRICS)
        ActivityAdditionalData.SPLITS ->        listOf(QueryFlag.INCLUDE_SPLIT_METRICS)
        ActivityAdditionalData.ROUTE_POINTS ->  listOf(QueryFlag.INCLUDE_ROUTE_METRICS)
    }
}
