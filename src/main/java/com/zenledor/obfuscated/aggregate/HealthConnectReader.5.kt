package com.zenledor.obfuscated.aggregate

import android.content.Context
import com.zenledor.network.request.GlucoseRawData
import com.zenledor.network.request.GlucoseRecord
import com.zenledor.network.request.GlucoseSummary
import com.zenledor.network.request.HeartRate
import com.zenledor.network.request.HeartRateRawData
import com.zenledor.network.request.HeartRateSummary
import com.zenledor.network.request.HeartRateValue
import com.zenledor.network.request.HeartRateVariability
import com.zenledor.network.request.HeartRateVariabilitySummary
import com.zenledor.network.request.HeartRateVariabilityValue
import com.zenledor.network.request.RestingHeartRate
import com.zenledor.network.request.RestingHeartRateSummary
import com.zenledor.network.request.RestingHeartRateValue
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.range.TimeRange
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.OffsetTime

public class HealthConnectReader internal constructor(permissions: Set<String>, context: Context, private val logger: LoggerWrapper?) {

  public suspend fun readGlucose(days: ArrayList<TimeRange>): List<GlucoseRawData> {
    logger?.logInfo("Reading glucose")
    // Each input range yields exactly one entry, in input order, even when it holds no readings.
    return days.map { day ->
        val rawData = readGlucoseRecords(day.startTime, day.endTime)
        val records = rawData.map { record ->
          GlucoseRecord(
              mgdl = record.level.inMilligramsPerDeciliter.toDouble(),
              measurementTime = DateUtils.formatInstant(record.time, record.zoneOffset),
              rawTime = DateUtils.formatInstant(record.time, record.zoneOffset)
              )
        }
        // The day's offset comes from the last record, and falls back to the device's current
        // offset when the day has none. The date string is the range end formatted in that offset.
        val offset = rawData.lastOrNull()?.zoneOffset ?: OffsetTime.now().offset
        val dateString = DateUtils.formatInstant(day.endTime, offset)
        val timezoneOffset = offset.id

        val totalGlucose = rawData.sumOf { it.level.inMilligramsPerDeciliter.toDouble() }
        // Average is null whenever the total is 0.0. This covers an empty day, which would
        // otherwise give 0.0 / 0 = NaN. Three readings of 90, 100 and 110 give 300 / 3 = 100.0.
        val avgMgdl = if (totalGlucose == 0.0) null else totalGlucose / rawData.size
        GlucoseRawData(
            date = dateString,
            timezoneOffset = timezoneOffset,
            summary = GlucoseSummary(
                avgMgdl = avgMgdl,
                measurementCount = rawData.size,
                totalMgdl = totalGlucose
                ),
            records = records
            )
      }
        .also { logger?.logInfo("Read ${it.size} glucose days") }
  }

  public suspend fun readHeartRate(days: ArrayList<TimeRange>): List<HeartRateRawData> {
    logger?.logInfo("Reading heart")
    // Each input range yields exactly one entry, in input order, even when it holds no readings.
    return days.map { day ->
        val min = getMinHeartRate(day.startTime, day.endTime)
        val average = getAverageHeartRate(day.startTime, day.endTime)
        val max = getMaxHeartRate(day.startTime, day.endTime)
        val heartRateMetrics = readHeartRateRecords(day.startTime, day.endTime)
        // There is one entry per record, not per sample, so measurementCount below counts records.
        val heartRates = heartRateMetrics.map { heartRateDay ->
          // A single-instant record uses its own first sample; a ranged record uses the aggregated average
          val value = if (heartRateDay.startTime == heartRateDay.endTime) {
            // A single-instant record with no samples yields a null bpm.
            heartRateDay.samples.firstOrNull()?.beatsPerMinute
          } else {
            // This makes one extra average call for each ranged record in the day.
            getAverageHeartRate(heartRateDay.startTime, heartRateDay.endTime)
          }
          HeartRateValue(
              bpm = value,
              startTime = DateUtils.formatInstant(heartRateDay.startTime, heartRateDay.startZoneOffset),
              endTime = DateUtils.formatInstant(heartRateDay.endTime, heartRateDay.endZoneOffset)
              )
        }
        val hrvs = readHeartRateVariability(day.startTime, day.endTime)
        val hrvList = hrvs.map { hrv ->
          HeartRateVariabilityValue(
              bpm = hrv.heartRateVariabilityMillis,
              time = DateUtils.formatInstant(hrv.time, hrv.zoneOffset),
              rawTime = DateUtils.formatInstant(hrv.time, hrv.zoneOffset),
              highFrequency = null,
              lowFrequency = null,
              sd = null
              )
        }
        val restingHeartRateAggregate = readAggregatedRestingAverageHeartRate(day.startTime, day.endTime)
        val restingHeartRates = readRestingHeartRate(day.startTime, day.endTime)
            .map { restingHeart ->
              RestingHeartRateValue(
                  bpm = restingHeart.beatsPerMinute,
                  time = DateUtils.formatInstant(restingHeart.time, restingHeart.zoneOffset),
                  rawTime = DateUtils.formatInstant(restingHeart.time, restingHeart.zoneOffset)
                  )
            }
        // Only heart-rate records set the offset. Resting and variability records never affect it,
        // and the device's current offset is used when the day has no heart-rate records.
        val offset = heartRateMetrics.lastOrNull()?.startZoneOffset ?: OffsetTime.now().offset
        val dateString = DateUtils.formatInstant(day.endTime, offset)
        val timezoneOffset = offset.id
        HeartRateRawData(
            date = dateString,
            timezoneOffset = timezoneOffset,
            heartRate = HeartRate(
                summary = HeartRateSummary(
                    minimumBpm = min,
                    avgBpm = average,
                    maximumBpm = max,
                    measurementCount = heartRates.size
                    ),
                samples = heartRates
                ),
            restingHeartRate = RestingHeartRate(
                summary = RestingHeartRateSummary(
                    avgBpm = restingHeartRateAggregate,
                    measurementCount = restingHeartRates.size
                    ),
                samples = restingHeartRates
                ),
            heartRateVariability = HeartRateVariability(
                summary = HeartRateVariabilitySummary(
                    avgSdnn = DateUtils.averageHeartRateVariability(hrvs),
                    avgRmssd = null,
                    measurementCount = hrvList.size
                    ),
                samples = hrvList
                )
            )
      }.also { logger?.logInfo("Read ${it.size} heart days") }
  }
}
