package com.zenledor.obfuscated.aggregate

import J0.L_2
import J0.S_2
import J0.T_2
import J0.Y_2
import J0.b0_2
import J0.c0_2
import J0.f0_2
import android.content.Context
import com.zenledor.SpikeExceptions
import com.zenledor.obfuscated.logging.LoggerWrapper
import kotlin.Lazy
import java.time.Instant

// Suspending helpers that read individual health record types over a time range,
// logging progress and mapping failures to Spike exceptions.
internal class HealthConnectReader(
        private val context: Context,
        private var permissions: Set<String>,
        private val clientLazy: Lazy<r0.a_2>,
        private val logger: LoggerWrapper? = null
) {

    private var client: K0.c_2? = null


    /**
     * Each reader in this class follows the same shape. It builds a request for one record class
     * over startTime to endTime, runs it through the shared lazy client, and maps failures to two
     * Spike exceptions. New readers should keep that mapping so callers handle every record type
     * the same way.
     */
    internal suspend fun readOxygenSaturation(
            startTime: Instant,
            endTime: Instant
    ): List<L_2> {
        // The logger is optional. When it is null, the read still runs, just without any progress
        // or error output.
        logger?.logDebug("Reading oxygen saturation...")
        // Only SecurityException and IllegalArgumentException are translated. Any other exception,
        // including coroutine cancellation, reaches the caller unchanged.
        return try {
            val request =
                    L0.c_2(
                            L_2::class,
                            N0.a_2.e.b(startTime, endTime)
                    )
            // Reading clientLazy.value inside the try delays creating the client until the first
            // read. It also means a SecurityException thrown while creating the client becomes the
            // permissions error too.
            clientLazy.value.c(request).b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${L_2::class.simpleName}")
            // The caught exception is dropped. The log line above, which names the record class,
            // is the only way to tell which reader lacked permission.
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            // Every IllegalArgumentException from building or running the request ends up here,
            // whatever its cause. So this error alone does not prove the range itself was bad.
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readRespiratoryRate(
            startTime: Instant,
            endTime: Instant
    ): List<S_2> {
        logger?.logDebug("Reading respiratory rate...")
        return try {
            val request =
                    L0.c_2(
                            S_2::class,
                            N0.a_2.e.b(startTime, endTime)
                    )
            clientLazy.value.c(request).b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${S_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readRestingHeartRate(
            startTime: Instant,
            endTime: Instant
    ): List<T_2> {
        logger?.logDebug("Reading resting heart rate...")
        return try {
            val request =
                    L0.c_2(
                            T_2::class,
                            N0.a_2.e.b(startTime, endTime)
                    )
            clientLazy.value.c(request).b()
        } catch (e: SecurityException) {
            logger?.logError(
                    "Permissions not granted for ${T_2::class.simpleName}"
            )
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readSleepSession(
            startTime: Instant,
            endTime: Instant
    ): List<Y_2> {
        logger?.logDebug("Reading sleep session...")
        return try {
            val request =
                    L0.c_2(
                            Y_2::class,
                            N0.a_2.e.b(startTime, endTime)
                    )
            clientLazy.value.c(request).b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${Y_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readSteps(startTime: Instant, endTime: Instant): List<b0_2> {
        logger?.logDebug("Reading steps...")
        return try {
            val request =
                    L0.c_2(
                            b0_2::class,
                            N0.a_2.e.b(startTime, endTime)
                    )
            clientLazy.value.c(request).b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${b0_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readTotalCaloriesBurned(
            startTime: Instant,
            endTime: Instant
    ): List<c0_2> {
        logger?.logDebug("Reading total calories burned...")
        return try {
            val request =
                    L0.c_2(
                            c0_2::class,
                            N0.a_2.e.b(startTime, endTime)
                    )
            clientLazy.value.c(request).b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${c0_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }

    internal suspend fun readWeight(startTime: Instant, endTime: Instant): List<f0_2> {
        logger?.logDebug("Reading weight...")
        return try {
            val request =
                    L0.c_2(
                            f0_2::class,
                            N0.a_2.e.b(startTime, endTime)
                    )
            clientLazy.value.c(request).b()
        } catch (e: SecurityException) {
            logger?.logError("Permissions not granted for ${f0_2::class.simpleName}")
            throw SpikeExceptions.SpikePermissionsNotGrantedException
        } catch (e: IllegalArgumentException) {
            logger?.logError("Invalid time range")
            throw SpikeExceptions.SpikeInvalidDateRangeException
        }
    }
}
