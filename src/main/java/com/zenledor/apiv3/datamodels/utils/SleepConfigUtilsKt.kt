package com.zenledor.apiv3.datamodels.utils

import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord

import com.zenledor.apiv3.datamodels.SleepConfig

import kotlin.reflect.KClass

// Sleep sessions are always needed once any sleep config is requested, plus the records of the included metrics
fun Set<SleepConfig>.healthConnectRecordTypes(includeEnhanced: Boolean): Set<KClass<out Record>> = (
    when {
        // An empty set yields no types at all, and configs with null includeMetricTypes add only
        // the sleep session type.
        this.isEmpty() -> emptySet()
        else -> setOf(SleepSessionRecord::class)
    }
        + this.asSequence()
        .map { it.includeMetricTypes?.healthConnectRecordTypes(includeEnhanced) }
        .filterNotNull()
        .flatten()
        .toSet()
)
