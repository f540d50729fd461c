package com.zenledor.obfuscated.aggregate

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.request.AggregateRequest
import androidx.health.connect.client.time.TimeRangeFilter
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.network.request.ExerciseShortRawData
import com.zenledor.network.request.StepsIntradayRawData
import com.zenledor.network.request.StepsIntradayRecord
import com.zenledor.network.request.StepsIntradaySummary
import com.zenledor.obfuscated.dates.formatInstant
import com.zenledor.obfuscated.dates.maxTotalPerGroup
import com.zenledor.obfuscated.logging.LoggerWrapper
import com.zenledor.obfuscated.range.TimeRange
import java.time.OffsetTime
import org.json.JSONObject

/**
 * Reads steps and exercise sessions from Health Connect and builds one raw-data entry per
 * requested interval.
 */
class HealthConnectReader(
    val context: Context,
    availability: HealthConnectAvailability,
    permissions: Set<String>,
    clientLazy: Lazy<HealthConnectClient>,
    val logger: LoggerWrapper? = null,
) {
    var availability: HealthConnectAvailability = availability
    var permissions: Set<String> = permissions
    val clientLazy: Lazy<HealthConnectClient> = clientLazy

    // Metadata of the last steps record written out; later records only carry the fields that differ from it.
    var lastMetadata: Metadata? = null

    /**
     * Read all intraday data and summaries from the provided intervals.
     */
    suspend fun readIntradaySteps(intervals: List<TimeRange>): List<StepsIntradayRawData> {

        logger?.logInfo("Reading intraday steps")
        val rawData = intervals.map { interval ->
            val groups = readSteps(interval.start, interval.end)
            val intradaySteps: List<StepsIntradayRecord> =
                groups.map { group ->
                    StepsIntradayRecord(
                        startTime = group.startTime.formatInstant(group.startZoneOffset),
                        endTime = group.endTime.formatInstant(group.endZoneOffset),
                        numSteps = group.count,
                        sourceAndroid = group.metadata.dataOrigin.packageName,
                        metadata = changedMetadataJson(group.metadata)
                    )
                }
            // When no group yields a non-zero maximum, including when there are no groups, the
            // day's total comes from an aggregate read instead; a null aggregate ends up as a
            // total of 0 below.
            val max = groups.maxTotalPerGroup()
            val aggregatedSteps = if (max == 0L) {readAggregatedSteps(interval.start, interval.end) } else max
            // The day's zone follows the first group; with no groups it falls back to the device's
            // current offset.
            val zoneOffset = (groups.firstOrNull()?.startZoneOffset) ?: OffsetTime.now().offset
            val exercises: MutableList<ExerciseShortRawData> = mutableListOf()
            // Built once per interval and reused for every session request. Duration is always
            // requested here, and steps only with steps permission.
            val metrics: MutableSet<AggregateMetric<*>> = mutableSetOf()
            if (
                hasReadPermission(ExerciseSessionRecord::class.java, HealthPermission, this)
            ) {
                if (
                    hasReadPermission(ExerciseSessionRecord::class.java, HealthPermission, this)
                ) {
                    metrics.add(ExerciseSessionRecord.EXERCISE_DURATION_TOTAL)
                }
                if (
                    hasReadPermission(StepsRecord::class.java, HealthPermission, this)
                ) {
                    metrics.add(StepsRecord.COUNT_TOTAL)
                }
                readExerciseSessions(interval.start, interval.end).forEach { record ->
                    val dataOrigins = setOf(
                        record.metadata.dataOrigin
                    )
                    // Each session is aggregated only over its own time span and its own data
                    // origin, so overlapping data from other apps is not counted in it.
                    val timeFilters = TimeRangeFilter.between(
                        record.startTime,
                        record.endTime,
                    )
                    val intaggregateRequest = AggregateRequest(
                        metrics,
                        timeFilters,
                        dataOrigins
                    )
                    val aggregatedCount = clientLazy.value.aggregate(
                        intaggregateRequest
                    )

                    // This is a per-session offset that shadows the day's zoneOffset for this
                    // record only.
                    val zoneOffset = record.startZoneOffset ?: OffsetTime.now().offset
                    val zoneId = zoneOffset.id
                    // Unknown exercise codes map to an empty name, and the numeric code is sent as
                    // well.
                    val exerciseType = ExerciseSessionRecord.EXERCISE_TYPE_INT_TO_STRING_MAP[record.exerciseType] ?: ""
                    val durationSeconds = aggregatedCount[ExerciseSessionRecord.EXERCISE_DURATION_TOTAL]?.seconds
                    // Without steps permission COUNT_TOTAL was never requested, so steps stays
                    // null.
                    val steps =
                        if (hasReadPermission(StepsRecord::class.java, HealthPermission, this)) aggregatedCount[
                            StepsRecord.COUNT_TOTAL] else null
                    val exerciseRecord = ExerciseShortRawData(
                        record.startTime.formatInstant(record.startZoneOffset),
                        record.endTime.formatInstant(record.endZoneOffset),
                        zoneId,
                        exerciseType,
                        record.exerciseType,
                        durationSeconds,
                        steps,
                        record.metadata.recordingMethod,
                        fullMetadataJson(record.metadata),
                    )
                    exercises.add(exerciseRecord)
                }
            }
            // The average is integer division, for example 100 steps over 3 groups gives 33. A
            // zero sum gives null, which also avoids dividing by zero when there are no groups.
            StepsIntradayRawData(
                date = interval.end.formatInstant(zoneOffset),
                zone = zoneOffset.id,
                summary = StepsIntradaySummary(
                    average = groups.sumOf { it.count }.let { sum ->
                        if (sum == 0L) null else sum / groups.size
                    },
                    minutesLevel = groups.size,
                    total = aggregatedSteps ?: 0L
                ),
                minutesLevel = intradaySteps,
                exercises = exercises
            )

        }
        logger?.logInfo("Read ${rawData.size} intraday steps days")
        return rawData
    }

    private fun changedMetadataJson(metadata: Metadata): String {
        val json = JSONObject()
        if (lastMetadata?.lastModifiedTime != metadata.lastModifiedTime) {
            json.put("lastModifiedTime", metadata.lastModifiedTime)
        }
        if (lastMetadata?.id != metadata.id) {
            json.put("id", metadata.id)
        }
        if (lastMetadata?.dataOrigin != metadata.dataOrigin) {
            json.put("dataOrigin", JSONObject().put("packageName", metadata.dataOrigin.packageName))
        }
        if (lastMetadata?.clientRecordId != metadata.clientRecordId) {
            json.put("clientRecordId", metadata.clientRecordId)
        }
        val previousVersion = lastMetadata
        // With no previous record, the version is always written, even when it is 0.
        if (previousVersion == null || previousVersion.clientRecordVersion != metadata.clientRecordVersion) {
            json.put("clientRecordVersion", metadata.clientRecordVersion)
        }
        // Devices are compared by hash code. A change to or from null yields a "device" object
        // whose null fields org.json drops, leaving {}.
        if (lastMetadata?.device?.hashCode() != metadata.device?.hashCode()) {
            val device = JSONObject()
            device.put("manufacturer", metadata.device?.manufacturer)
            device.put("model", metadata.device?.model)
            device.put("type", metadata.device?.type)
            json.put("device", device)
        }
        val previousMethod = lastMetadata
        if (previousMethod == null || previousMethod.recordingMethod != metadata.recordingMethod) {
            json.put("recordingMethod", metadata.recordingMethod)
        }
        // This state lives on the reader, so the delta chain runs across groups, intervals and
        // separate calls. Each record's metadata can only be read back in the order it was
        // written.
        lastMetadata = metadata
        return json.toString()
    }

    /**
     * Exercises always carry the full metadata and neither read nor change lastMetadata.
     */
    private fun fullMetadataJson(metadata: Metadata): String {
        val json = JSONObject()
        json.put("lastModifiedTime", metadata.lastModifiedTime)
        json.put("id", metadata.id)
        json.put("dataOrigin", JSONObject().put("packageName", metadata.dataOrigin.packageName))
        json.put("clientRecordId", metadata.clientRecordId)
        json.put("clientRecordVersion", metadata.clientRecordVersion)
        val device = JSONObject()
        device.put("manufacturer", metadata.device?.manufacturer)
        device.put("model", metadata.device?.model)
        device.put("type", metadata.device?.type)
        json.put("device", device)
        json.put("recordingMethod", metadata.recordingMethod)
        return json.toString()
    }

}
