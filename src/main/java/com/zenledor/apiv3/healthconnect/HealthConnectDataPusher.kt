/*
 * Reads Health Connect data for a requested time window, or the latest records with no window, and
 * sends it through `api.pushHealthConnectData`. Each public push method fetches one kind of data
 * and packs it into a PushQuantitySamplesRequest: exercise sessions with related records, sleep
 * sessions with related records, raw samples plus aggregations, or latest records. The private
 * helpers share one pattern. They query `healthConnectManager` once per record or metric type,
 * catch SecurityException per type, log it and drop only that type, so the other types are still
 * pushed. Samples read over a range also pass through the association providers before being
 * flattened into one list.
 */
package com.zenledor.apiv3.healthconnect

import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SleepSessionRecord

import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.datamodels.MetricType
import com.zenledor.apiv3.datamodels.SleepConfig
import com.zenledor.apiv3.datamodels.StatisticsType
import com.zenledor.apiv3.datamodels.utils.healthConnectAggregationMetrics
import com.zenledor.apiv3.datamodels.utils.healthConnectRecordTypes
import com.zenledor.apiv3.datamodels.utils.obfuscationSafeName
import com.zenledor.apiv3.healthconnect.associated.AssociationProvider
import com.zenledor.apiv3.healthconnect.associated.GFitExerciseAssociationProvider
import com.zenledor.apiv3.moshiadapters.toSpikeString
import com.zenledor.apiv3.network.ZenleDorV3
import com.zenledor.apiv3.network.endpoints.ActivityWithAdditionalData
import com.zenledor.apiv3.network.endpoints.AggregationResultGroupedByDurationWrapper
import com.zenledor.apiv3.network.endpoints.AggregationsWithPredicate
import com.zenledor.apiv3.network.endpoints.PushQuantitySamplesRequest
import com.zenledor.apiv3.network.endpoints.RecordWithAssociated
import com.zenledor.apiv3.other.LogV3

import androidx.health.connect.client.aggregate.AggregateMetric

import java.time.Instant

import kotlin.reflect.KClass

class HealthConnectDataPusher internal constructor(
    private val api: ZenleDorV3,
    private val healthConnectManager: HealthConnectManagerV3
) {

    /**
     * Passed to getSamplesFromHealthConnect by both range-based sample pushes; it holds a single
     * provider, so only the type pairs that provider reports as suitable are linked.
     */
    private val associationProviders = listOf(GFitExerciseAssociationProvider())

    private suspend fun getAggregationsFromHealthConnect(
        aggregations: Set<AggregateMetric<*>>,
        startDate: Instant,
        endDate: Instant
    ): List<AggregationsWithPredicate> {
        val result = arrayListOf<AggregationsWithPredicate>()
        // Queries one metric at a time rather than the whole set in one filter, so a
        // SecurityException skips only that metric; with aggregations {A, B} and A denied, the
        // result holds one entry, for B.
        aggregations.forEach { rt ->
            val filter = HealthConnectAggregationFilter(
                setOf(rt), startDate, endDate
            )
            try {
                val aggregationResult = healthConnectManager.fetchAggregations(filter)
                // Keeps only the grouped results that actually contain this metric, and pairs each
                // one with the metric it was queried for.
                val wrappers = aggregationResult
                    .filter { it.result.contains(rt) }
                    .map {
                        AggregationResultGroupedByDurationWrapper(it, rt)
                    }
                // Each entry keeps the filter it came from, so the query's metric and start and
                // end travel with its results.
                result += AggregationsWithPredicate(filter, wrappers)
            } catch (_: SecurityException) {
                LogV3.e(
                    "HealthConnectDataPusher",
                    "Permissions not granted for metric type ${rt.toSpikeString()}." +
                            " It will not be pushed to API."
                )
            }
        }
        return result
    }

    private suspend fun getSamplesFromHealthConnect(
        samples: Set<KClass<out Record>>,
        startDate: Instant,
        endDate: Instant,
        associationProviders: List<AssociationProvider>
    ): List<RecordWithAssociated> {
        // Builds a map from record type to its wrapped records; a type whose read is denied
        // returns null and is left out of the map rather than mapped to an empty list.
        val processedSamples = samples
            .mapNotNull { rt ->
                try {
                    val filter = HealthConnectRecordFilter(rt, startDate, endDate)
                    rt to healthConnectManager.fetchRecords(filter)
                        .map {
                            // Every record starts with an empty mutable set of associated records.
                            RecordWithAssociated(it, mutableSetOf())
                        }
                } catch (_: SecurityException) {
                    LogV3.w(
                        "HealthConnectDataPusher",
                        "Permissions not granted for record type ${rt.obfuscationSafeName()}." +
                                " It will not be pushed to API."
                    )
                    null
                }
            }
            .toMap<KClass<out Record>, List<RecordWithAssociated>>()
            .toMutableMap()

        // Let each provider link the fetched records of every suitable pair of record types
        val pairs = samples.allPairs()
        // Association runs only after every type has been read, so both sides of a pair are
        // available; a pair where either type was denied is skipped by the null-safe lookups
        // below.
        associationProviders.forEach { provider ->
            pairs.forEach { (mainMetricType, relatedMetricType) ->
                if (provider.isSuitable(mainMetricType, relatedMetricType)) {
                    processedSamples[mainMetricType]?.let { mainSamples ->
                        processedSamples[relatedMetricType]?.let { relatedSamples ->
                            provider.associate(
                                mainSamples,
                                relatedSamples
                            )
                        }
                    }
                }
            }
        }

        // Merges all types into one list and drops the type keys; records keep whatever was
        // attached to their wrappers during association.
        return processedSamples.values.flatten()
    }

    /**
     * Works like getSamplesFromHealthConnect but with no date window and no association step: it
     * asks fetchLatestRecords for each type and flattens the results.
     */
    private suspend fun getLatestSamplesFromHealthConnect(
        samples: Set<KClass<out Record>>
    ): List<RecordWithAssociated> {
        return samples
            .mapNotNull { rt ->
                try {
                    rt to healthConnectManager.fetchLatestRecords(rt)
                        .map {
                            RecordWithAssociated(it, mutableSetOf())
                        }
                } catch (_: SecurityException) {
                    LogV3.w(
                        "HealthConnectDataPusher",
                        "Permissions not granted for record type ${rt.obfuscationSafeName()}." +
                                " It will not be pushed to API."
                    )
                    null
                }
            }
            .toMap<KClass<out Record>, List<RecordWithAssociated>>()
            .toMutableMap()
            .values
            .flatten()
    }

    private suspend fun readAdditionalActivityData(
        rawExercise: ExerciseSessionRecord,
        config: ActivityConfig
    ): ActivityWithAdditionalData {
        val relatedData = mutableListOf<Record>()

        // When the config names no metric types, the exercise is returned with an empty related
        // list and nothing else is read.
        val types = config.includeMetricTypes?.healthConnectRecordTypes(false)
            ?: return ActivityWithAdditionalData(
                rawExercise,
                relatedData
            )

        types.forEach {
            try {
                // Limits related reads to the session's own start and end time and to the
                // session's data origin, so records from other sources or outside the session are
                // not attached.
                val filter =
                    HealthConnectRecordFilter(it, rawExercise.startTime, rawExercise.endTime, rawExercise.metadata.dataOrigin)
                // Related records of every type are appended to one flat list, in the order the
                // types are visited.
                relatedData.addAll(healthConnectManager.fetchRecords(filter))
            } catch (_: SecurityException) {
                LogV3.w(
                    "HealthConnectDataPusher",
                    "Permissions not granted for record type ${it.obfuscationSafeName()}." +
                            " It will not be pushed to API."
                )
            }
        }
        return ActivityWithAdditionalData(
            rawExercise,
            relatedData
        )
    }

    /**
     * Same lookup as readAdditionalActivityData, but the session and its related records come back
     * as a RecordWithAssociated, which is why sleep later travels in the samples slot of the
     * request.
     */
    private suspend fun readAdditionalSleepData(
        rawSleep: SleepSessionRecord,
        config: SleepConfig
    ): RecordWithAssociated {
        val relatedData = mutableSetOf<Record>()

        val types = config.includeMetricTypes?.healthConnectRecordTypes(false)
            ?: return RecordWithAssociated(
                rawSleep,
                mutableSetOf()
            )

        types.forEach {
            try {
                val filter =
                    HealthConnectRecordFilter(it, rawSleep.startTime, rawSleep.endTime, rawSleep.metadata.dataOrigin)
                relatedData.addAll(healthConnectManager.fetchRecords(filter))
            } catch (_: SecurityException) {
                LogV3.w(
                    "HealthConnectDataPusher",
                    "Permissions not granted for record type ${it.obfuscationSafeName()}." +
                            " It will not be pushed to API."
                )
            }
        }

        return RecordWithAssociated(
            rawSleep,
            relatedData
        )
    }

    /**
     * No SecurityException handling here, so a missing permission for exercise sessions propagates
     * out of pushActivitiesFromHealthConnectToSpike and nothing is sent.
     */
    internal suspend fun getExercisesFromHealthConnect(
        startDate: Instant,
        endDate: Instant
    ): List<ExerciseSessionRecord> {
        val filter = HealthConnectRecordFilter(
            ExerciseSessionRecord::class,
            startDate,
            endDate
        )
        return healthConnectManager.fetchRecords(filter) as List<ExerciseSessionRecord>
    }

    /**
     * As with exercises, a SecurityException from this read is not caught here and ends the sleep
     * push before any request is made.
     */
    internal suspend fun getSleepSessionsFromHealthConnect(
        startDate: Instant,
        endDate: Instant
    ): List<SleepSessionRecord> {
        val filter = HealthConnectRecordFilter(
            SleepSessionRecord::class,
            startDate,
            endDate
        )
        return healthConnectManager.fetchRecords(filter) as List<SleepSessionRecord>
    }

    suspend fun pushActivitiesFromHealthConnectToSpike(
        config: ActivityConfig,
        startDate: Instant,
        endDate: Instant,
        isBackgroundDelivery: Boolean = false
    ) {

        // Related data is read for each session in turn, one after another, and all of it is
        // gathered before the single push below.
        val exercises = getExercisesFromHealthConnect(startDate, endDate).map {
            readAdditionalActivityData(it, config)
        }

        // Exercises go in the last slot of the request, while the samples and aggregations slots
        // are left empty.
        api.pushHealthConnectData(
            PushQuantitySamplesRequest(
                startDate,
                endDate,
                emptyList(),
                emptyList(),
                exercises
            ),
            isBackgroundDelivery
        )
    }

    /**
     * Reads no time window, so both bounds of the request are taken from Instant.now() at the
     * moment the request is built.
     */
    suspend fun pushDatelessSamplesFromHealthConnectToSpike(
        metricTypes: Set<MetricType>,
        isBackgroundDelivery: Boolean = false
    ) {
        val recordTypes = metricTypes.healthConnectRecordTypes(true)
        val samples = getLatestSamplesFromHealthConnect(recordTypes)

        api.pushHealthConnectData(
            PushQuantitySamplesRequest(
                Instant.now(),
                Instant.now(),
                samples,
                emptyList(),
                emptyList()
            ),
            isBackgroundDelivery
        )
    }

    /**
     * Reads samples, with associations, and aggregations over the same window, then sends both in
     * one request; a type denied in either step is simply absent from it.
     */
    suspend fun pushSamplesAndAggregationsForRecordsFromHealthConnectToSpike(
        metricTypes: Set<MetricType>,
        startDate: Instant,
        endDate: Instant,
        isBackgroundDelivery: Boolean = false
    ) {
        val recordTypes = metricTypes.healthConnectRecordTypes(true)
        val samples = getSamplesFromHealthConnect(
            recordTypes,
            startDate,
            endDate,
            associationProviders
        )
        val aggregationTypes = metricTypes.healthConnectAggregationMetrics()

        val aggregations = getAggregationsFromHealthConnect(
            aggregationTypes,
            startDate,
            endDate
        )

        api.pushHealthConnectData(
            PushQuantitySamplesRequest(
                startDate, endDate, samples, aggregations, emptyList()
            ),
            isBackgroundDelivery
        )
    }

    /**
     * Same flow as the records variant, except that record types and aggregation metrics are
     * derived from statistics types instead of metric types.
     */
    suspend fun pushSamplesAndAggregationsForStatisticsFromHealthConnectToSpike(
        statisticsTypes: Set<StatisticsType>,
        startDate: Instant,
        endDate: Instant,
        isBackgroundDelivery: Boolean = false
    ) {
        val recordTypes = statisticsTypes.healthConnectRecordTypes(true)
        val samples = getSamplesFromHealthConnect(
            recordTypes,
            startDate,
            endDate,
            associationProviders
        )
        val aggregationTypes = statisticsTypes.healthConnectAggregationMetrics()

        val aggregations = getAggregationsFromHealthConnect(
            aggregationTypes,
            startDate,
            endDate
        )

        api.pushHealthConnectData(
            PushQuantitySamplesRequest(
                startDate, endDate, samples, aggregations, emptyList()
            ),
            isBackgroundDelivery
        )
    }

    suspend fun pushSleepFromHealthConnectToSpike(
        config: SleepConfig,
        startDate: Instant,
        endDate: Instant,
        isBackgroundDelivery: Boolean = false
    ) {
        val records = getSleepSessionsFromHealthConnect(startDate, endDate).map {
            readAdditionalSleepData(it, config)
        }

        // Sleep sessions with their related records fill the samples slot, with aggregations and
        // exercises empty.
        api.pushHealthConnectData(
            PushQuantitySamplesRequest(
                startDate, endDate, records, emptyList(), emptyList()
            ),
            isBackgroundDelivery
        )
    }
}
