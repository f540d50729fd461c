package com.zenledor.apiv3.healthconnect

import J0.Q_2
import J0.W_2
import android.content.Context
import com.zenledor.apiv3.datamodels.utils.obfuscationSafeName
import com.zenledor.apiv3.other.LogV3
import r0.a_2
import s0.f_2
import java.time.Instant
import kotlin.reflect.KClass

/**
 * Reads records and aggregations from Health Connect.
 * @property context Android app context needed to create Health Connect Client Instance.
 */
internal class HealthConnectManagerV3(private val context: Context) {

    /**
     * Stays null until assigned. While null, the W_2 checks in both fetch methods treat the
     * feature as unavailable, so W_2 reads return an empty list.
     */
    var healthConnectPermissionManager: HealthConnectPermissionManager? = null

    /**
     * Created on first access, not when the manager is constructed.
     */
    val healthConnectClient: a_2 by lazy {
        a_2.c(context)
    }

    /**
     * Fetches aggregated data from Health Connect based on the specified filter.
     * @param filter Aggregation filter containing metrics, slicing duration, and time range intervals.
     * @return List of aggregation results.
     */
    suspend fun fetchAggregations(filter: HealthConnectAggregationFilter): List<f_2> {
        val aggregateRequest = L0.a_2(
            metrics = filter.aggregateMetrics,
            timeRangeFilter = filter.timeRangeFilter,
            timeRangeSlicer = filter.slicingDuration
        )
        return healthConnectClient.e(request = aggregateRequest)
    }

    /**
     * Fetches the latest records of the specified type from Health Connect.
     * @param type Class type of the health record to fetch.
     * @return List of health records.
     */
    suspend fun fetchLatestRecords(type: KClass<out Q_2>): List<Q_2> {
        val records = mutableListOf<Q_2>()
        // The `!= true` test also skips the read when no permission manager has been set. W_2 is
        // only read when FEATURE_SKIN_TEMPERATURE is reported available.
        if (type == W_2::class
            && healthConnectPermissionManager?.isFeatureAvailable(HealthConnectFeature.FEATURE_SKIN_TEMPERATURE) != true
        ) {
            LogV3.w(
                TAG,
                "Record type ${obfuscationSafeName(type)} is not available in current Health Connect version. Skipping.",
            )
            return emptyList()
        }
        // Newest record first, a single one
        val readRequest = L0.c_2(
            recordType = type,
            timeRangeFilter = N0.a_2.a(Instant.now()),
            ascendingOrder = false,
            pageSize = 1,
        )
        // With a page size of 1, at most one record comes back, so no page token is followed here.
        val response = healthConnectClient.c(request = readRequest)
        records.addAll(response.b())
        LogV3.d(TAG, "Read ${response.b().size} records of type ${obfuscationSafeName(type)}.")
        return records
    }

    /**
     * Fetches health records based on the specified filter which contains data type, start, end point and dataOriginFilter.
     * @param filter Record filter containing type, start, end and data origin.
     * @return List of health records.
     */
    suspend fun fetchRecords(filter: HealthConnectRecordFilter): List<Q_2> {
        val records = mutableListOf<Q_2>()
        // Same feature guard as fetchLatestRecords, so both methods agree on when W_2 is skipped.
        if (filter.type == W_2::class
            && healthConnectPermissionManager?.isFeatureAvailable(HealthConnectFeature.FEATURE_SKIN_TEMPERATURE) != true
        ) {
            LogV3.w(
                TAG,
                "Record type ${obfuscationSafeName(filter.type)} is not available in current Health Connect version. Skipping.",
            )
            return emptyList()
        }
        // A null token asks for the first page.
        var pageToken: String? = null
        do {
            // With no dataOrigin, an empty set is passed instead of a set holding null.
            val dataOriginSet: Set<K0.a_2> = if (filter.dataOrigin != null) {
                setOf(filter.dataOrigin)
            } else {
                emptySet()
            }
            val readRequest = L0.c_2(
                recordType = filter.type,
                timeRangeFilter = N0.a_2.b(filter.start, filter.end),
                dataOriginFilter = dataOriginSet,
                pageToken = pageToken,
            )
            val response = healthConnectClient.c(request = readRequest)
            records.addAll(response.b())

            // The loop stops on a null or empty token. Every page is added to `records`, so memory
            // grows with the size of the time range.
            pageToken = response.a()
            LogV3.d(
                TAG,
                "Read ${response.b().size} records of type ${obfuscationSafeName(filter.type)}. Next page token: $pageToken.",
            )
        } while (!pageToken.isNullOrEmpty())
        return records
    }

    companion object {
        private const val TAG = "HealthConnectManager"
    }

}
