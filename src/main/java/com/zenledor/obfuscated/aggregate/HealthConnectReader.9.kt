package com.zenledor.obfuscated.aggregate

import android.content.Context
import com.zenledor.SpikeExceptions
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.network.request.Level
import com.zenledor.network.request.SleepRawData
import com.zenledor.network.request.SleepSummary
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.logging.LoggerWrapper
import com.zenledor.obfuscated.time.TimeRange
import kotlin.Lazy

/**
 * The Lazy client is created on its first .value access, not when this reader is constructed.
 */
class HealthConnectReader(
    val context: Context,
    val logger: LoggerWrapper?,
    val healthConnectClient: Lazy<r0.a_2>
) {
    var client: K0.c_2? = null
    lateinit var permissions: Set<String>
    lateinit var availability: HealthConnectAvailability

    @Throws(
        SpikeExceptions.SpikeInvalidDateRangeException::class,
        SpikeExceptions.SpikePermissionsNotGrantedException::class
    )
    suspend fun readSleepSessions(timeRange: TimeRange): List<SleepRawData> {
        logger?.logInfo("Reading sleep sessions")
        val sessionRawDataList = mutableListOf<SleepRawData>()

        val sleepSessions = readSleepSession(timeRange.start, timeRange.end)
        // This pass only logs, and it runs before any per-session reads.
        sleepSessions.forEach { sleepSession ->
            logger?.logDebug("\n")
            logger?.logDebug("Reading session title ${sleepSession.i()}")
            logger?.logDebug("Reading session start time ${sleepSession.b()}")
            logger?.logDebug("Reading session end time ${sleepSession.c()}")
            sleepSession.h().forEach { sleepStage ->
                logger?.logDebug("Reading stage start time ${sleepStage.c()}")
                logger?.logDebug("Reading stage end time ${sleepStage.a()}")
                logger?.logDebug("Reading stage number ${sleepStage.b()}")
            }
        }
        // Each session gets its own aggregate read and record read, both limited to that session's
        // b() to c() window.
        sleepSessions.forEach { sleepSession ->
            val aggregateTimeRangeFilter = N0.a_2.e.b(sleepSession.b(), sleepSession.c())
            // Insertion order is kept, and += on this read-only Set assigns a new set each time.
            var aggregateRequestMetricsList: Set<s0.a_2<*>> = LinkedHashSet()
            if (PermissionChecker.isGranted(J0.Y_2::class.java, H0.a_2.a, this@HealthConnectReader)) {
                aggregateRequestMetricsList += J0.Y_2.j
            }
            if (PermissionChecker.isGranted(J0.y_2::class.java, H0.a_2.a, this@HealthConnectReader)) {
                aggregateRequestMetricsList += setOf(J0.y_2.i, J0.y_2.h, J0.y_2.j)
            }
            var aggregatedSleepTimeResponse: s0.e_2? = null
            // The aggregate read runs only when at least one metric's permission is granted.
            // Otherwise the response stays null, the summary fields taken from it are null, and
            // the total falls back to the session span.
            if (aggregateRequestMetricsList.isNotEmpty()) {
                // A SecurityException aborts the whole call, so sessions already built in this
                // loop are not returned.
                aggregatedSleepTimeResponse = try {
                    healthConnectClient.value.b(L0.b_2(aggregateRequestMetricsList, aggregateTimeRangeFilter))
                } catch (e: SecurityException) {
                    logger?.logError("Error reading aggregateRequestMetrics for sleep session")
                    throw SpikeExceptions.SpikePermissionsNotGrantedException
                }
            }

            // The records are read over the same window as the aggregate and only when their
            // permission is granted. A denial surfaces as SpikePermissionsNotGrantedException.
            var heartRateVariabilityRmssdRecordResponse: M0.a_2<J0.z_2>? = null
            if (PermissionChecker.isGranted(J0.z_2::class.java, H0.a_2.a, this@HealthConnectReader)) {
                heartRateVariabilityRmssdRecordResponse = try {
                    healthConnectClient.value.c(L0.c_2(J0.z_2::class, aggregateTimeRangeFilter))
                } catch (e: SecurityException) {
                    logger?.logError("Error reading HeartRateVariabilityRmssdRecord")
                    throw SpikeExceptions.SpikePermissionsNotGrantedException
                }
            }
            logger?.logDebug("\n")
            logger?.logDebug("Reading aggregated data for session start time ${sleepSession.b()}")
            logger?.logDebug("Reading aggregated data for session end time ${sleepSession.c()}")
            // This is null when the aggregate was skipped or has no value for this metric.
            val aggregatedTotalSleepTime = aggregatedSleepTimeResponse?.b(J0.Y_2.j)?.seconds
            logger?.logDebug("Reading aggregated sleep duration total $aggregatedTotalSleepTime")
            logger?.logDebug("Reading aggregated stages data for session start time ${sleepSession.b()}")
            logger?.logDebug("Reading aggregated stages data for session end time ${sleepSession.c()}")
            logger?.logDebug("\n")
            sleepSession.h().forEach { sleepStage ->
                logger?.logDebug("\n")
                logger?.logDebug("Stage data:")
                logger?.logDebug("Reading aggregated stage start time ${sleepStage.c()}")
                logger?.logDebug("Reading aggregated stage end time ${sleepStage.a()}")
                logger?.logDebug("Reading aggregated stage number ${sleepStage.b()}")
            }

            heartRateVariabilityRmssdRecordResponse?.b()?.forEach { record ->
                logger?.logDebug("Reading aggregated hrv record time ${record.f()}")
                logger?.logDebug("Reading aggregated hrv record millis ${record.e()}")
                logger?.logDebug("Reading aggregated hrv record metadata id ${record.G().e()}")
                logger?.logDebug("Reading aggregated hrv record metadata data origin ${record.G().c()}")
                logger?.logDebug("Reading aggregated hrv record metadata data origin package name ${record.G().c().a()}")
                logger?.logDebug("Reading aggregated hrv record metadata data client record id ${record.G().a()}")
                logger?.logDebug("Reading aggregated hrv record metadata data recording method ${record.G().g()}")
                logger?.logDebug("Reading aggregated hrv record metadata data client record version ${record.G().b()}")
                logger?.logDebug("Reading aggregated hrv record metadata data device model ${record.G().d()?.b()}")
                logger?.logDebug("Reading aggregated hrv record metadata data device manufacturer ${record.G().d()?.a()}")
                logger?.logDebug("Reading aggregated hrv record metadata data device type ${record.G().d()?.c()}")
            }
            logger?.logDebug("\n")
            logger?.logDebug("Adding raw data")

            // Seconds spent in each stage type code
            val awakeTotalSeconds = DateUtils.sumDurationByType(sleepSession.h(), 1)
            val lightTotalSeconds = DateUtils.sumDurationByType(
                sleepSession.h(),
                4
            )
            val deepTotalSeconds = DateUtils.sumDurationByType(sleepSession.h(), 6)
            val remTotalSeconds = DateUtils.sumDurationByType(sleepSession.h(), 5)
            val asleepTotalSeconds = DateUtils.sumDurationByType(sleepSession.h(), 2)
            val outOfBedTotalSeconds = DateUtils.sumDurationByType(sleepSession.h(), 0)

            // Falls back to the session length; if the total exceeds it, uses the summed stages when they fit
            var totalSleepSeconds = aggregatedTotalSleepTime
                ?: (sleepSession.c().epochSecond - sleepSession.b().epochSecond)
            // When the total is larger than the c() minus b() span, it is replaced by the summed
            // stages, but only if that sum is between 1 and one second less than the span.
            // Otherwise the span is used. For example, with a 28800 s span and an aggregate of
            // 30000: stages summing to 27000 give 27000, while stages summing to 0 or 28800 give
            // 28800. The awake seconds are not part of this sum.
            if (totalSleepSeconds > (sleepSession.c().epochSecond - sleepSession.b().epochSecond)) {
                totalSleepSeconds = (deepTotalSeconds + lightTotalSeconds + remTotalSeconds + asleepTotalSeconds + outOfBedTotalSeconds).let {
                    if (it in 1..<(sleepSession.c().epochSecond - sleepSession.b().epochSecond)) {
                        it
                    } else {
                        sleepSession.c().epochSecond - sleepSession.b().epochSecond
                    }
                }
            }

            // The summary leaves four fields null. Its HRV slot is null when that read was
            // skipped. Levels format each stage's start with the a() zone and its end with the d()
            // zone, and a stage code missing from the lookup becomes an empty string.
            sessionRawDataList.add(
                SleepRawData(
                    bedTimeStamp = DateUtils.formatInstant(sleepSession.b(), sleepSession.a()),
                    wakeTimeStamp = DateUtils.formatInstant(sleepSession.c(), sleepSession.d()),
                    timeZone = sleepSession.a()?.id ?: "",
                    summary = SleepSummary(
                        awakeTotalSeconds,
                        lightTotalSeconds,
                        deepTotalSeconds,
                        remTotalSeconds,
                        totalSleepSeconds,
                        null,
                        null,
                        heartRateVariabilityRmssdRecordResponse?.b()?.let { records ->
                            DateUtils.averageValue(records)
                        },
                        aggregatedSleepTimeResponse?.b(J0.y_2.h),
                        aggregatedSleepTimeResponse?.b(J0.y_2.i),
                        null,
                        null,
                        sleepSession.h().size
                    ),
                    levels = sleepSession.h().map { stage ->
                        Level(
                            startTimeIso = DateUtils.formatInstant(stage.c(), sleepSession.a()),
                            endTimeIso = DateUtils.formatInstant(stage.a(), sleepSession.d()),
                            stage = J0.Y_2.l[stage.b()] ?: "",
                            dataOrigin = sleepSession.G().c().a()
                        )
                    },
                )
            )
        }
        // The count is one entry per session that readSleepSession returned.
        logger?.logInfo("Read ${sessionRawDataList.size} sleep sessions")

        return sessionRawDataList
    }

    companion object {
        /**
         * This lets Java callers use HealthConnectReader.requiredPermissions() without going
         * through Companion.
         */
        @JvmStatic
        fun requiredPermissions(): Set<String> = setOf(
            H0.a_2.a.b(J0.f0_2::class),
            H0.a_2.a.b(J0.A_2::class),
            H0.a_2.a.b(J0.f_2::class),
            H0.a_2.a.b(J0.j_2::class),
            H0.a_2.a.b(J0.h_2::class),
            H0.a_2.a.b(J0.e_2::class)
        )
    }
}
