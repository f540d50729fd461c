package com.zenledor.apiv3.healthconnect

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.SkinTemperatureRecord
import androidx.health.connect.client.records.metadata.DataOrigin
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.zenledor.apiv3.datamodels.utils.obfuscationSafeName
import com.zenledor.apiv3.other.LogV3
import com.zenledor.obfuscated.logging.ServiceLocator
import java.time.Instant
import kotlin.reflect.KClass

/**
 * Reads records and aggregations from Health Connect.
 * @property context Android app context needed to create Health Connect Client Instance.
 */
internal class HealthConnectManagerV3(private val context: Context) {

    /**
     * Stays null until assigned. While null, the SkinTemperatureRecord checks in both fetch methods treat the
     * feature as unavailable, so SkinTemperatureRecord reads return an empty list.
     */
    var healthConnectPermissionManager: HealthConnectPermissionManager? = null

    /**
     * Created on first access, not when the manager is constructed (through ServiceLocator, so a
     * host may hand in its own client).
     */
    val healthConnectClient: HealthConnectClient by lazy {
        ServiceLocator.healthConnectClientFactory(context)
    }

    /**
     * Fetches aggregated data from Health Connect based on the specified filter.
     * @param filter Aggregation filter containing metrics, slicing duration, and time range intervals.
     * @return List of aggregation results.
     */
    suspend fun fetchAggregations(filter: HealthConnectAggregationFilter): List<AggregationResultGroupedByDuration> {
        val aggregateRequest = AggregateGroupByDurationRequest(
            metrics = filter.aggregateMetrics,
            timeRangeFilter = filter.timeRangeFilter,
            timeRangeSlicer = filter.slicingDuration
        )
        return healthConnectClient.aggregateGroupByDuration(request = aggregateRequest)
    }

    /**
     * Fetches the latest records of the specified type from Health Connect.
     * @param type Class type of the health record to fetch.
     * @return List of health records.
     */
    suspend fun fetchLatestRecords(type: KClass<out Record>): List<Record> {
        val records = mutableListOf<Record>()
        // The `!= true` test also skips the read when no permission manager has been set. SkinTemperatureRecord is
        // only read when FEATURE_SKIN_TEMPERATURE is reported available.
        if (type == SkinTemperatureRecord::class
            && healthConnectPermissionManager?.isFeatureAvailable(HealthConnectFeature.FEATURE_SKIN_TEMPERATURE) != true
        ) {
            LogV3.w(
                TAG,
                "Record type ${type.obfuscationSafeName()} is not available in current Health Connect version. Skipping.",
            )
            return emptyList()
        }
        // Newest record first, a single one
        val readRequest = ReadRecordsRequest(
            recordType = type,
            timeRangeFilter = TimeRangeFilter.before(Instant.now()),
            ascendingOrder = false,
            pageSize = 1,
        )
        // With a page size of 1, at most one record comes back, so no page token is followed here.
        val response = healthConnectClient.readRecords(request = readRequest)
        records.addAll(response.records)
        LogV3.d(TAG, "Read ${response.records.size} records of type ${type.obfuscationSafeName()}.")
        return records
    }

    /**
     * Fetches health records based on the specified filter which contains data type, start, end point and dataOriginFilter.
     * @param filter Record filter containing type, start, end and data origin.
     * @return List of health records.
     */
    suspend fun fetchRecords(filter: HealthConnectRecordFilter): List<Record> {
        val records = mutableListOf<Record>()
        // Same feature guard as fetchLatestRecords, so both methods agree on when SkinTemperatureRecord is skipped.
        if (filter.type == SkinTemperatureRecord::class
            && healthConnectPermissionManager?.isFeatureAvailable(HealthConnectFeature.FEATURE_SKIN_TEMPERATURE) != true
        ) {
            LogV3.w(
                TAG,
                "Record type ${filter.type.obfuscationSafeName()} is not available in current Health Connect version. Skipping.",
            )
            return emptyList()
        }
        // A null token asks for the first page.
        var pageToken: String? = null
        do {
            // With no dataOrigin, an empty set is passed instead of a set holding null.
            val dataOriginSet: Set<DataOrigin> = if (filter.dataOrigin != null) {
                setOf(filter.dataOrigin)
            } else {
                emptySet()
            }
            val readRequest = ReadRecordsRequest(
                recordType = filter.type,
                timeRangeFilter = TimeRangeFilter.between(filter.start, filter.end),
                dataOriginFilter = dataOriginSet,
                pageToken = pageToken,
            )
            val response = healthConnectClient.readRecords(request = readRequest)
            records.addAll(response.records)

            // The loop stops on a null or empty token. Every page is added to `records`, so memory
            // grows with the size of the time range.
            pageToken = response.pageToken
            LogV3.d(
                TAG,
                "Read ${response.records.size} records of type ${filter.type.obfuscationSafeName()}. Next page token: $pageToken.",
            )
        } while (!pageToken.isNullOrEmpty())
        return records
    }

    companion object {
        private const val TAG = "HealthConnectManager"
    }

}
