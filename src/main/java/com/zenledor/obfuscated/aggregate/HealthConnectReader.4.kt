package com.zenledor.obfuscated.aggregate

import J0.c0_2
import android.content.Context
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.network.request.ActiveCaloriesBurned
import com.zenledor.network.request.ActiveCaloriesRecord
import com.zenledor.network.request.ActiveCaloriesSummary
import com.zenledor.network.request.BreathingRawData
import com.zenledor.network.request.BreathingRecord
import com.zenledor.network.request.BreathingSummary
import com.zenledor.network.request.CaloriesRawData
import com.zenledor.network.request.DistanceRawData
import com.zenledor.network.request.DistanceRecord
import com.zenledor.network.request.DistanceSummary
import com.zenledor.network.request.HCRecordMetadata
import com.zenledor.network.request.TotalCaloriesBurned
import com.zenledor.network.request.TotalCaloriesRecord
import com.zenledor.network.request.TotalCaloriesSummary
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.logging.LoggerWrapper
import com.zenledor.obfuscated.time.TimeRange
import java.time.OffsetTime

// Reads Health Connect records for each time range and turns them into daily raw data.
class HealthConnectReader(
    val context: Context,
    val logger: LoggerWrapper?,
    val clientLazy: Lazy<r0.a_2>
) {
    var metadata: K0.c_2? = null
    var permissions: Set<String>? = null
    var availability: HealthConnectAvailability? = null

    suspend fun readBreathing(ranges: ArrayList<TimeRange>): List<BreathingRawData> {
        logger?.logInfo("Reading breathing")
        // Every range yields exactly one day, even one with no samples, so the result has one
        // entry per range, in the same order.
        val days = ranges.map { range ->
            val samples = readRespiratoryRate(range.start, range.end)
            // Start and end date are built from the same instant and offset, so each sample
            // becomes a zero-length record.
            val details = samples.map { sample ->
                BreathingRecord(
                    value = sample.e(),
                    startDate = DateUtils.formatInstant(sample.f(), sample.g()),
                    endDate = DateUtils.formatInstant(sample.f(), sample.g())
                )
            }
            // A null value counts as 0.0. This total is the sum of the mapped details rather than
            // an aggregate result.
            val totalValue = details.sumOf { it.value ?: 0.0 }
            // An empty range falls back to the device's current offset, so its date and timezone
            // depend on where the code runs.
            val offset = samples.firstOrNull()?.g() ?: OffsetTime.now().getOffset()
            // The average is left out when the samples sum to zero
            val sampleSum = samples.sumOf { it.e() }
            // A nonzero sum implies at least one sample, so the average never divides by zero; for
            // example, three samples summing to 45.0 give 15.0.
            BreathingRawData(
                date = DateUtils.formatInstant(range.end, offset),
                timezone = offset.id,
                summary = BreathingSummary(
                    averageValue = if (sampleSum == 0.0) null else sampleSum / samples.size,
                    sampleCount = details.size,
                    totalValue = totalValue
                ),
                details = details
            )
        }
        logger?.logInfo("Read ${days.size} breathing days")
        return days
    }

    suspend fun readCalories(ranges: ArrayList<TimeRange>): List<CaloriesRawData> {
        logger?.logInfo("Reading calories")
        val days = ranges.map { range ->
            val total = readTotalCaloriesBurned(range.start, range.end)
            val totalRecords = total.map { metrics ->
                TotalCaloriesRecord(
                    startDate = DateUtils.formatInstant(metrics.b(), metrics.a()),
                    endDate = DateUtils.formatInstant(metrics.c(), metrics.d()),
                    value = metrics.e().i(),
                    metadata = HCRecordMetadata.toRecordMetadata(metrics.G())
                )
            }
            val active = getActiveCaloriesBurned(range.start, range.end)
            val activeRecords = active.map { record ->
                ActiveCaloriesRecord(
                    startDate = DateUtils.formatInstant(record.b(), record.a()),
                    endDate = DateUtils.formatInstant(record.c(), record.d()),
                    value = record.e().i(),
                    metadata = HCRecordMetadata.toRecordMetadata(record.G())
                )
            }
            // Both calorie totals come from one aggregate request over the same range, not from
            // the record sums. Each stays null where the aggregate lookup returns null for that
            // metric.
            val aggregate = clientLazy.value.b(
                L0.b_2(
                    setOf(J0.a_2.i, c0_2.i),
                    N0.a_2.e.b(range.start, range.end)
                )
            )
            val activeAggregate = aggregate.b(J0.a_2.i)
            val totalAggregate = aggregate.b(c0_2.i)
            // The offset comes only from the first active record, so a day with total records but
            // no active ones uses the device's current offset.
            val offset = active.firstOrNull()?.a() ?: OffsetTime.now().offset
            // Averages are left out when the values sum to zero
            val totalSum = total.sumOf { it.e().i() }
            val activeSum = active.sumOf { it.e().i() }
            CaloriesRawData(
                date = DateUtils.formatInstant(range.end, offset),
                timezone = offset.id,
                totalCaloriesBurned = TotalCaloriesBurned(
                    summary = TotalCaloriesSummary(
                        averageValue = if (totalSum == 0.0) null else totalSum / total.size,
                        sampleCount = totalRecords.size,
                        totalValue = totalAggregate?.i()
                    ),
                    details = totalRecords
                ),
                activeCaloriesBurned = ActiveCaloriesBurned(
                    summary = ActiveCaloriesSummary(
                        averageValue = if (activeSum == 0.0) null else activeSum / active.size,
                        sampleCount = activeRecords.size,
                        totalValue = activeAggregate?.i()
                    ),
                    details = activeRecords
                )
            )
        }
        logger?.logInfo("Read ${days.size} calories days")
        return days
    }

    suspend fun readDistance(ranges: ArrayList<TimeRange>): List<DistanceRawData> {
        logger?.logInfo("Reading distance")
        val days = ranges.map { range ->
            val totalValue = getDistance(range.start, range.end)
            val records = readDistanceRecords(range.start, range.end)
            val details = records.map { record ->
                DistanceRecord(
                    startDate = DateUtils.formatInstant(record.b(), record.a()),
                    endDate = DateUtils.formatInstant(record.c(), record.d()),
                    value = record.e().e()
                )
            }
            // As in the other readers, an empty range uses the device's current offset for its
            // date and timezone.
            val offset = records.firstOrNull()?.a() ?: OffsetTime.now().offset
            // The average is left out when the records sum to zero
            val recordSum = records.sumOf { it.e().e() }
            DistanceRawData(
                date = DateUtils.formatInstant(range.end, offset),
                timezone = offset.id,
                summary = DistanceSummary(
                    averageValue = if (recordSum == 0.0) null else recordSum / records.size,
                    sampleCount = details.size,
                    totalValue = totalValue
                ),
                details = details
            )
        }
        logger?.logInfo("Read ${days.size} distance days")
        return days
    }

}
