package com.zenledor.apiv3.datamodels.utils

import J0.Q_2
import J0.Y_2

import com.zenledor.apiv3.datamodels.SleepConfig

import kotlin.reflect.KClass

// Sleep sessions are always needed once any sleep config is requested, plus the records of the included metrics
fun Set<SleepConfig>.healthConnectRecordTypes(includeEnhanced: Boolean): Set<KClass<out Q_2>> = (
    when {
        // An empty set yields no types at all, and configs with null includeMetricTypes add only
        // the sleep session type.
        this.isEmpty() -> emptySet()
        else -> setOf(Y_2::class)
    }
        + this.asSequence()
        .map { it.includeMetricTypes?.healthConnectRecordTypes(includeEnhanced) }
        .filterNotNull()
        .flatten()
        .toSet()
)
