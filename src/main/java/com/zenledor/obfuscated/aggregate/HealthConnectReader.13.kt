package com.zenledor.obfuscated.aggregate

import J0.A_2
import J0.d_2
import J0.m_2
import J0.n_2
import J0.w_2
import J0.y_2
import J0.z_2
import L0.c_2
import android.content.Context
import com.zenledor.SpikeExceptions
import com.zenledor.obfuscated.logging.LoggerWrapper
import java.time.Instant
import kotlin.Lazy

/**
 * Reads one record type at a time over a time range and turns the two expected client failures
 * into SDK exceptions. Every other exception, including coroutine cancellation, passes through
 * unchanged.
 */
internal class HealthConnectReader(
    private val context: Context,
    private val logger: LoggerWrapper?,
    private val clientLazy: Lazy<r0.a_2>,
) {
    /**
     * Declared so Java callers see these as checked exceptions. The same two apply to every read
     * method below.
     */
    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Returns the list as the response holds it, with no filtering or paging in this method.
     */
    suspend fun readDistance(
        startTime: Instant,
        endTime: Instant
    ): List<m_2> {
        logger?.logDebug("Reading distance...")
        return try {
            // Both bounds are passed as given. Whether start must precede end is left to the
            // time-range factory and the client, whose IllegalArgumentException is caught below.
            val request = c_2(
                m_2::class,
                N0.a_2.e.b(startTime, endTime)
            )
            // The client is first read here, inside the try, so a SecurityException or
            // IllegalArgumentException raised while creating it is mapped the same way as one from
            // the read itself.
            val response = clientLazy.value.c(request)
            response.b()
        } catch (e: SecurityException) {
            // Each catch throws a shared exception object, so the original exception and its
            // message are dropped. Only the record class name is logged.
            logger?.logError("Permissions not granted for ${m_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            // Any IllegalArgumentException from the try, not only one about the bounds, is
            // reported as an invalid date range.
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for n_2 records.
     */
    suspend fun readElevationGained(
        startTime: Instant,
        endTime: Instant
    ): List<n_2> {
        logger?.logDebug("Reading elevation gained...")
        return try {
            val request = c_2(
                n_2::class,
                N0.a_2.e.b(startTime, endTime)
            )
            val response = clientLazy.value.c(request)
            response.b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${n_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for w_2 records.
     */
    suspend fun readExerciseSessions(
        startTime: Instant,
        endTime: Instant
    ): List<w_2> {
        logger?.logDebug("Reading exercise sessions...")
        return try {
            val request = c_2(
                w_2::class,
                N0.a_2.e.b(startTime, endTime)
            )
            val response = clientLazy.value.c(request)
            response.b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${w_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for d_2 records.
     */
    suspend fun readGlucose(
        startTime: Instant,
        endTime: Instant
    ): List<d_2> {
        logger?.logDebug("Reading glucose...")
        return try {
            val request = c_2(
                d_2::class,
                N0.a_2.e.b(startTime, endTime)
            )
            val response = clientLazy.value.c(request)
            response.b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${d_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for y_2 records.
     */
    suspend fun readHeartRate(
        startTime: Instant,
        endTime: Instant
    ): List<y_2> {
        logger?.logDebug("Reading heart rate...")
        return try {
            val request = c_2(
                y_2::class,
                N0.a_2.e.b(startTime, endTime)
            )
            val response = clientLazy.value.c(request)
            response.b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${y_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for z_2 records.
     */
    suspend fun readHeartRateVariability(
        startTime: Instant,
        endTime: Instant
    ): List<z_2> {
        logger?.logDebug("Reading heart rate variability...")
        return try {
            val request = c_2(
                z_2::class,
                N0.a_2.e.b(startTime, endTime)
            )
            val response = clientLazy.value.c(request)
            response.b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${z_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    /**
     * Same flow and exception mapping as readDistance, for A_2 records.
     */
    suspend fun readHeight(
        startTime: Instant,
        endTime: Instant
    ): List<A_2> {
        logger?.logDebug("Reading height...")
        return try {
            val request = c_2(
                A_2::class,
                N0.a_2.e.b(startTime, endTime)
            )
            val response = clientLazy.value.c(request)
            response.b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${A_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

}
