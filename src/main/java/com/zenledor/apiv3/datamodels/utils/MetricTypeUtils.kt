package com.zenledor.apiv3.datamodels.utils

import com.zenledor.apiv3.datamodels.MetricType

internal class MetricTypeUtils {
    companion object {
        /**
         * Metric types allowed in a records request. The four sets overlap (STEPS_TOTAL, HEIGHT,
         * HRV_RMSSD), so membership in one set says nothing about the others.
         */
        val availableForRecordsRequest = setOf(
            MetricType.STEPS_TOTAL,
            // calories
            MetricType.CALORIES_BURNED_ACTIVE,
            MetricType.CALORIES_BURNED_BASAL,
            MetricType.CALORIES_BURNED,
            // distance
            MetricType.DISTANCE_TOTAL,
            MetricType.DISTANCE_WALKING,
            MetricType.DISTANCE_CYCLING,
            MetricType.DISTANCE_RUNNING,
            // body metrics
            MetricType.HEIGHT,
            MetricType.WEIGHT,
            // measurements
            MetricType.VO2MAX,
            // measurements: HRV
            MetricType.HRV_RMSSD,
            MetricType.HRV_SDNN,
            // measurements: heartrate
            MetricType.HEARTRATE_RESTING,
            // measurements: Spo2
            MetricType.SPO2,
            MetricType.SPO2MIN,
            MetricType.SPO2MAX,
            // measurements: temperature
            MetricType.BODY_TEMPERATURE,
            MetricType.SKIN_TEMPERATURE,
        )
        /**
         * Activities accept min/max and route values that records do not, such as HEARTRATE_MAX,
         * LATITUDE and ELEVATION.
         */
        val availableForActivitiesRequest = setOf(
            // steps
            MetricType.STEPS_TOTAL,
            // calories
            MetricType.CALORIES_BURNED_ACTIVE,
            MetricType.CALORIES_BURNED_BASAL,
            MetricType.CALORIES_BURNED,
            // distance
            MetricType.DISTANCE_TOTAL,
            MetricType.DISTANCE_WALKING,
            MetricType.DISTANCE_CYCLING,
            MetricType.DISTANCE_RUNNING,
            // hr
            MetricType.HEARTRATE_MAX,
            MetricType.HEARTRATE_MIN,
            MetricType.HEARTRATE,
            // resting hr
            MetricType.HEARTRATE_RESTING,
            // hrv
            MetricType.HRV_RMSSD,
            MetricType.HRV_SDNN,
            // elevation
            MetricType.ELEVATION_MAX,
            MetricType.ELEVATION_MIN,
            MetricType.ELEVATION_GAIN,
            MetricType.ELEVATION_LOSS,
            MetricType.ASCENT,
            MetricType.DESCENT,
            MetricType.FLOORS_CLIMBED,
            // speed
            MetricType.SPEED,
            MetricType.SPEED_MAX,
            MetricType.SPEED_MIN,
            // temperature
            MetricType.AIR_TEMPERATURE_MAX,
            MetricType.AIR_TEMPERATURE_MIN,
            // spo2
            MetricType.SPO2MAX,
            MetricType.SPO2MIN,
            // route
            MetricType.LONGITUDE,
            MetricType.LATITUDE,
            MetricType.ELEVATION,
            // more
            MetricType.DURATION_ACTIVE,
            MetricType.SWIMMING_DISTANCE_PER_STROKE,
            MetricType.VO2MAX,
        )
        /**
         * Sleep leaves out SPO2 itself and keeps only SPO2MIN and SPO2MAX. Its breathing-rate
         * metrics appear in no other set.
         */
        val availableForSleepRequest = setOf(
            MetricType.HEARTRATE,
            MetricType.HEARTRATE_MIN,
            MetricType.HEARTRATE_MAX,
            MetricType.HRV_RMSSD,
            MetricType.HRV_SDNN,
            MetricType.SPO2MAX,
            MetricType.SPO2MIN,
            MetricType.SLEEP_BREATHING_RATE,
            MetricType.SLEEP_BREATHING_RATE_MIN,
            MetricType.SLEEP_BREATHING_RATE_MAX
        )
        /**
         * Only this set holds profile values such as GENDER, BIRTH_DATE and TIMEZONE. HEIGHT and
         * WEIGHT also appear in the records set.
         */
        val availableForPersonRequest = setOf(
            MetricType.HEIGHT,
            MetricType.WEIGHT,
            MetricType.GENDER,
            MetricType.BIRTH_DATE,
            MetricType.BIRTH_YEAR,
            MetricType.TIMEZONE,
        )

        /**
         * Unrecognised strings become UNKNOWN, so callers never get null or an exception.
         */
        fun fromValue(value: String): MetricType =
            MetricType.values().find { it.value == value } ?: MetricType.UNKNOWN
    }
}
