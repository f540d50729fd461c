/*
 * Holds the metrics to aggregate and a time span, and widens that span to whole hours in the
 * device's default time zone to build a Health Connect time range, alongside a fixed one-hour
 * slicing duration.
 */
package com.zenledor.apiv3.healthconnect

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.time.TimeRangeFilter

import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.TimeZone

data class HealthConnectAggregationFilter(
    val aggregateMetrics: Set<AggregateMetric<*>>,
    val start: Instant,
    val end: Instant
) {
    internal val timeRangeFilterStartTime: Instant
        get() {
            // Start rounds down: 10:20 becomes 10:00.
            return start.atZone(TimeZone.getDefault().toZoneId()).truncatedTo(ChronoUnit.HOURS).toInstant()
        }

    internal val timeRangeFilterEndTime: Instant
        get() {
            val endTimeRounded = end.atZone(TimeZone.getDefault().toZoneId()).truncatedTo(ChronoUnit.HOURS).toInstant()

            // End rounds up only when it is not already on the hour: 10:20 becomes 11:00, while
            // 10:00 stays 10:00.
            return if (endTimeRounded != end) {
                endTimeRounded.plus(1, ChronoUnit.HOURS)
            } else endTimeRounded
        }

    val slicingDuration: Duration
        get() = Duration.ofHours(1)

    val timeRangeFilter: TimeRangeFilter
        get() {
            return TimeRangeFilter.between(startTime = timeRangeFilterStartTime, endTime = timeRangeFilterEndTime)
        }
}
