package com.zenledor.obfuscated.aggregate

import android.content.Context
import com.zenledor.SpikeExceptions
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.obfuscated.logging.SpikeLogger
import java.time.Instant

/**
 * Reads health data from the health provider.
 */
internal class HealthConnectReader(
    val context: Context,
    val logger: SpikeLogger?,
    val clientLazy: Lazy<r0.a_2>
) {
    var state: K0.c_2? = null
    var cachedSet: Set<*>? = null
    var availability: HealthConnectAvailability? = null

    // Resting Average Heart Rate

    suspend fun readAggregatedRestingAverageHeartRate(
        startTime: Instant,
        endTime: Instant
    ): Any? {
        logger?.logDebug("Reading aggregated resting average heart rate...")
        // Only SecurityException is translated here; any other exception, including
        // IllegalArgumentException, reaches the caller unchanged.
        return try {
            // First access of the lazy creates the client, so a SecurityException raised while
            // creating it is also reported as missing permissions.
            val client = clientLazy.value
            val request = L0.b_2(
                setOf(J0.T_2.f),
                N0.a_2.b(startTime, endTime)
            )
            val response = client.b(request)
            // The result is read back with the same key that was put in the request, so both must
            // change together.
            response.b(J0.T_2.f)
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated resting average heart rate")
            // The original exception is not chained, so its message and stack trace are lost to
            // the caller.
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    // Resting Heart Rate

    suspend fun readAggregatedRestingHeartRate(
        startTime: Instant,
        endTime: Instant
    ): Any? {
        logger?.logDebug("Reading aggregated resting heart rate...")
        return try {
            val client = clientLazy.value
            val request = L0.b_2(
                setOf(J0.T_2.h),
                N0.a_2.b(startTime, endTime)
            )
            val response = client.b(request)
            response.b(J0.T_2.h)
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated resting heart rate")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    // Steps

    suspend fun readAggregatedSteps(
        startTime: Instant,
        endTime: Instant
    ): Any? {
        logger?.logDebug("Reading aggregated steps...")
        return try {
            val client = clientLazy.value
            val request = L0.b_2(
                setOf(J0.b0_2.h),
                N0.a_2.b(startTime, endTime)
            )
            val response = client.b(request)
            response.b(J0.b0_2.h)
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated steps")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    // Total Calories Burned

    suspend fun readAggregatedTotalCaloriesBurned(
        startTime: Instant,
        endTime: Instant
    ): Double? {
        logger?.logDebug("Reading aggregated total calories burned...")
        return try {
            val client = clientLazy.value
            val request = L0.b_2(
                setOf(J0.c0_2.i),
                N0.a_2.b(startTime, endTime)
            )
            val response = client.b(request)
            (response.b(J0.c0_2.i) as O0.b_2?)?.i()
        } catch (e: SecurityException) {
            logger?.logError("Error reading aggregated total calories burned")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        }
    }

    // Blood Pressure

    suspend fun readBloodPressure(
        startTime: Instant,
        endTime: Instant
    ): List<J0.e_2>? {
        logger?.logDebug("Reading blood pressure...")
        // Catches apply to the whole block, so building the request is covered as well as the
        // read.
        return try {
            val request = L0.c_2(
                J0.e_2::class,
                N0.a_2.b(startTime, endTime)
            )
            val client = clientLazy.value
            val response = client.c(request)
            response.b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${J0.e_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    // Body Fat

    suspend fun readBodyFat(startTime: Instant, endTime: Instant): List<J0.f_2>? {
        logger?.logDebug("Reading body fat...")
        return try {
            val request = L0.c_2(
                J0.f_2::class,
                N0.a_2.b(startTime, endTime)
            )
            val client = clientLazy.value
            val response = client.c(request)
            response.b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${J0.f_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    // Body Temperature

    suspend fun readBodyTemperature(startTime: Instant, endTime: Instant): List<J0.h_2>? {
        logger?.logDebug("Reading body temperature...")
        return try {
            val request = L0.c_2(
                J0.h_2::class,
                N0.a_2.b(startTime, endTime)
            )
            val client = clientLazy.value
            val response = client.c(request)
            response.b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${J0.h_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    // Bone Mass

    suspend fun readBoneMass(startTime: Instant, endTime: Instant): List<J0.j_2>? {
        logger?.logDebug("Reading bone mass...")
        return try {
            val request = L0.c_2(
                J0.j_2::class,
                N0.a_2.b(startTime, endTime)
            )
            val client = clientLazy.value
            val response = client.c(request)
            response.b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${J0.j_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }
}
