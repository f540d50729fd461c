package com.zenledor.obfuscated.aggregate

import android.content.Context
import com.zenledor.SpikeExceptions
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.Instant

// Reads health data through Health Connect: checks granted permissions
// and reads aggregated metrics such as calories, height, weight, heart rate, distance and floors.
class HealthConnectReader(
    val context: Context,
    val logger: LoggerWrapper?,
    val clientLazy: Lazy<r0.a_2>
) {
    var metadata: K0.c_2? = null

    var permissions: Set<String>? = null
    var availability: HealthConnectAvailability? = null

    suspend fun hasAllPermissions(required: Set<String>): Boolean {
        logger?.logInfo("Checking if all permissions are granted...")
        // The first access to clientLazy.value builds the client. Later calls reuse the same
        // instance.
        val granted = clientLazy.value.d().getGrantedPermissions()
        // An empty required set always yields true. A SecurityException from this query is not
        // caught here, unlike in the readers below.
        return granted.containsAll(required)
    }

    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getActiveCaloriesBurned(startTime: Instant, endTime: Instant): Double? {
        logger?.logDebug("Reading aggregated active calories burned...")
        try {
            // Each reader requests exactly one metric for the range. The result is looked up with
            // that same key, so the two must stay in sync or the method returns null.
            val response = clientLazy.value.b(
                L0.b_2(
                    setOf(J0.a_2.i),
                    N0.a_2.e.b(startTime, endTime)
                )
            )
            // The safe call returns null when the response holds no value for the metric, for
            // example when no records fall in the range.
            return response.b(J0.a_2.i)?.i()
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated active calories burned")
            // Only SecurityException is translated. Any other failure from the read propagates
            // unchanged, and the original exception is not attached to the thrown one.
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getAverageHeight(startTime: Instant, endTime: Instant): Double? {
        logger?.logDebug("Reading aggregated average height...")
        try {
            val response = clientLazy.value.b(
                L0.b_2(
                    setOf(J0.A_2.g),
                    N0.a_2.e.b(startTime, endTime)
                )
            )
            return response.b(J0.A_2.g)?.e()
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated average height")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getAverageWeight(startTime: Instant, endTime: Instant): Double? {
        logger?.logDebug("Reading aggregated average weight...")
        try {
            val response = clientLazy.value.b(
                L0.b_2(
                    setOf(J0.f0_2.g),
                    N0.a_2.e.b(startTime, endTime)
                )
            )
            return response.b(J0.f0_2.g)?.g()
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated average weight")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getAverageHeartRate(startTime: Instant, endTime: Instant): Any? {
        logger?.logDebug("Reading aggregated average heart rate...")
        try {
            val response = clientLazy.value.b(
                L0.b_2(
                    setOf(J0.y_2.h),
                    N0.a_2.e.b(startTime, endTime)
                )
            )
            // The heart-rate result is returned as read, without extracting a number, so callers
            // receive Any? and must know its type.
            return response.b(J0.y_2.h)
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated average heart rate")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getBasalMetabolicRate(startTime: Instant, endTime: Instant): Double? {
        logger?.logDebug("Reading aggregated basal metabolic rate...")
        try {
            val response = clientLazy.value.b(
                L0.b_2(
                    setOf(J0.c_2.g),
                    N0.a_2.e.b(startTime, endTime),
                )
            )
            return response.b(J0.c_2.g)?.i()
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated basal metabolic rate")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getDistance(startTime: Instant, endTime: Instant): Double? {
        logger?.logDebug("Reading aggregated distance...")
        try {
            val aggregateResponse = clientLazy.value.b(
                L0.b_2(
                    setOf(J0.m_2.i),
                    N0.a_2.e.b(startTime, endTime),
                )
            )
            return aggregateResponse.b(J0.m_2.i)?.e()
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated distance")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getElevationGained(startTime: Instant, endTime: Instant): Int? {
        logger?.logDebug("Reading aggregated elevation gained...")
        try {
            val aggregateResponse = clientLazy.value.b(
                L0.b_2(
                    setOf(J0.n_2.j),
                    N0.a_2.e.b(startTime, endTime),
                )
            )
            // toInt truncates toward zero, so an aggregate of 12.9 is returned as 12. A missing
            // aggregate stays null rather than becoming 0.
            return aggregateResponse.b(J0.n_2.j)?.e()?.toInt()
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated elevation gained")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    @Throws(SpikeExceptions.SpikePermissionsNotGrantedException::class)
    suspend fun getFloorsClimbed(startTime: Instant, endTime: Instant): Int? {
        logger?.logDebug("Reading aggregated floors climbed...")
        try {
            val response = clientLazy.value.b(
                L0.b_2(
                    setOf(J0.x_2.h),
                    N0.a_2.e.b(startTime, endTime),
                )
            )
            // The aggregate is narrowed to Int here. A null result passes through as null instead
            // of 0.
            return response.b(J0.x_2.h)?.toInt()
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated floors climbed")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }
}
