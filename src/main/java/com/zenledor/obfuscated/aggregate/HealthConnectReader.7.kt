package com.zenledor.obfuscated.aggregate

import K0.c_2
import android.content.Context
import com.zenledor.SpikeExceptions
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.network.request.OxygenSaturationRawData
import com.zenledor.network.request.OxygenSaturationRecord
import com.zenledor.network.request.OxygenSaturationSummary
import com.zenledor.network.request.StepsRawData
import com.zenledor.network.request.StepsRecord
import com.zenledor.network.request.StepsSummary
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.logging.LoggerWrapper
import com.zenledor.obfuscated.time.TimeRange
import java.time.OffsetTime

class HealthConnectReader(
    private val context: Context,
    private val logger: LoggerWrapper?,
) {
    private lateinit var client: c_2
    /**
     * client is read only on the first access of clientLazy, so it must be assigned before then or
     * that access throws.
     */
    private val clientLazy = lazy { client }
    private lateinit var permissions: Set<String>
    private lateinit var availability: HealthConnectAvailability

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
    )
    suspend fun readOxygenSaturationDays(days: ArrayList<TimeRange>): List<OxygenSaturationRawData> {
        logger?.logInfo("Reading oxygen saturation")
        // Per day: read the samples, build one record per sample and a summary
        // with min, average, max and sample count.
        return days.map { day ->
            val rawRecords = readOxygenSaturation(day.start, day.end)

            // Each sample has a single time, used as both start and end of its record.
            val records = rawRecords.map { raw ->
                val startTime = DateUtils.formatInstant(raw.f(), raw.g())
                val endTime = DateUtils.formatInstant(raw.f(), raw.g())
                OxygenSaturationRecord(
                    startTime,
                    endTime,
                    raw.e().e()
                )
            }
            // The last sample's offset applies to the whole day, and with no samples the device's
            // current offset is used. The day's end, not its start, is formatted with it.
            val offset = rawRecords.lastOrNull()?.g() ?: OffsetTime.now().offset
            val startTimeFormatted = DateUtils.formatInstant(day.end, offset)
            val zoneOffsetId = offset.id
            // A zero sum gives a null average, so an empty day never divides by zero; a day whose
            // samples are all zero also gets null.
            val percentages = rawRecords.map { it.e().e() }
            OxygenSaturationRawData(
                startTimeFormatted,
                zoneOffsetId,
                OxygenSaturationSummary(
                    percentages.minOrNull(),
                    percentages.sum().let { sum -> if (sum == 0.0) null else sum / rawRecords.size },
                    percentages.maxOrNull(),
                    rawRecords.size
                ),
                records
            )
        }.also { logger?.logInfo("Read ${it.size} oxygen saturation days") }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class,
    )
    suspend fun readStepsDays(days: ArrayList<TimeRange>): List<StepsRawData> {
        logger?.logInfo("Reading steps")
        return days.map { day ->
            val rawRecords = readSteps(day.start, day.end)
            // Unlike oxygen samples, each step record keeps its own start and end times with their
            // separate offsets.
            val records = rawRecords.map { record ->
                StepsRecord(
                    DateUtils.formatInstant(record.b(), record.a()),
                    DateUtils.formatInstant(record.c(), record.d()),
                    record.e(),
                    record.G().c().a()
                )
            }

            // When the records give zero, the aggregated step count for the range is read instead.
            val maxTotalNumberOfSteps = DateUtils.maxTotalPerGroup(rawRecords).takeIf { it != 0L }
                ?: readAggregatedSteps(day.start, day.end).takeIf { it != 0L }
                ?: 0L

            val offset = rawRecords.lastOrNull()?.a() ?: OffsetTime.now().offset
            val startTimeFormatted = DateUtils.formatInstant(day.end, offset)
            val zoneOffsetId = offset.id
            // The average is per record in whole steps, so 10 steps over 3 records gives 3. A zero
            // total gives null, so an empty day never divides by zero.
            val totalSteps = rawRecords.sumOf { it.e() }
            StepsRawData(
                startTimeFormatted,
                zoneOffsetId,
                StepsSummary(
                    if (totalSteps == 0L) null else totalSteps / rawRecords.size,
                    rawRecords.size,
                    maxTotalNumberOfSteps
                ),
                records
            )
        }.also { logger?.logInfo("Read ${it.size} steps days") }
    }
}
