package com.zenledor.obfuscated.aggregate

import J0.Z_2
import J0.b0_2
import J0.c0_2
import android.content.Context
import com.zenledor.healthconnect.HealthConnectAvailability
import com.zenledor.network.request.ActivitiesStreamRawData
import com.zenledor.obfuscated.dates.DateUtils
import com.zenledor.obfuscated.logging.LoggerWrapper
import com.zenledor.obfuscated.time.TimeRange
import java.time.OffsetTime

internal class HealthConnectReader(
    val context: Context,
    val logger: LoggerWrapper?
) {

    lateinit var metadata: K0.c_2

    /**
     * Empty until loadGrantedPermissions() has run, so every permission check before that returns
     * false.
     */
    var grantedPermissions = setOf<String>()

    /**
     * Stays NOT_INSTALLED unless the init check sees status 3.
     */
    var availability = HealthConnectAvailability.NOT_INSTALLED

    init {
        logger?.logInfo("Checking Health Connect availability...")
        val status = r0.a_2.b_2.e(r0.a_2.a, context, null, 2, null)
        // Status 3 means Health Connect is available
        if (status == 3) {
            logger?.logInfo("Health Connect is available")
            availability = HealthConnectAvailability.INSTALLED
        } else {
            logger?.logInfo("Health Connect is not available")
        }
    }

    /**
     * The client is created on first use, not when the reader is built.
     */
    val clientLazy = lazy {
        r0.a_2(context)
    }

    suspend fun loadGrantedPermissions() {
        grantedPermissions = clientLazy.value.d().getGrantedPermissions()
    }

    fun isPermissionGranted(permission: String): Boolean {
        val isPermissionGranted = grantedPermissions.contains(permission)

        logger?.logInfo("Checking permission: $permission. Permission granted: $isPermissionGranted.")

        return isPermissionGranted
    }


    /**
     * Throws NoSuchElementException on an empty list. Reading spans from the first range's start
     * to the last range's end, so the ranges must be in order, and any gaps between them are read
     * too.
     */
    suspend fun readActivitiesStream(timeRanges: ArrayList<TimeRange>): List<ActivitiesStreamRawData> {
        logger?.logInfo("Reading activities stream")

        // Only metrics whose permission is granted go into the request. The reads further down
        // repeat the same permission checks before looking values up in the response.
        val aggregateMetrics = mutableSetOf<Any>()

        val namer = H0.a_2.a

        if (PermissionChecker.isGranted(J0.w_2::class.java, namer, this)) {
            aggregateMetrics.add(J0.w_2.n)
        }

        if (PermissionChecker.isGranted(b0_2::class.java, namer, this)) {
            aggregateMetrics.add(b0_2.h)
        }

        if (PermissionChecker.isGranted(J0.m_2::class.java, namer, this)) {
            aggregateMetrics.add(J0.m_2.i)
        }

        if (PermissionChecker.isGranted(c0_2::class.java, namer, this)) {
            aggregateMetrics.add(c0_2.i)
        }

        if (PermissionChecker.isGranted(J0.y_2::class.java, namer, this)) {
            aggregateMetrics.add(J0.y_2.h)
            aggregateMetrics.add(J0.y_2.j)
            aggregateMetrics.add(J0.y_2.i)
        }

        // The speed permission is only checked and logged; its metrics are not added to the request.
        isPermissionGranted(namer.b(Z_2::class))

        if (isPermissionGranted(namer.b(J0.n_2::class))) {

            aggregateMetrics.add(J0.n_2.j)
        }

        if (PermissionChecker.isGranted(J0.P_2::class.java, namer, this)) {
            aggregateMetrics.add(J0.P_2.i)
            aggregateMetrics.add(J0.P_2.k)
            aggregateMetrics.add(J0.P_2.j)
        }


        val activitiesStreamData = mutableListOf<ActivitiesStreamRawData>()

        // Without this permission no sessions are read and an empty list is returned, whatever
        // else is granted.
        if (PermissionChecker.isGranted(J0.w_2::class.java, namer, this)) {
            val exerciseSessionRecordList: List<J0.w_2> = readExerciseSessions(
                timeRanges.first().start, timeRanges.last().end
            )

            exerciseSessionRecordList.forEach { exerciseSession ->

                val dataOrigins = setOf(exerciseSession.G().c())


                val timeRangeFilter = N0.a_2.e.b(
                    exerciseSession.b(),
                    exerciseSession.c()
                )
                val aggregateRequest = L0.b_2(
                    aggregateMetrics,
                    timeRangeFilter,
                    dataOrigins
                )

                // One aggregate call is made per session, so the number of calls grows with the
                // number of sessions in the range.
                val aggregateResponse = clientLazy.value.b(aggregateRequest)

                // Stays null when the permission is missing, so the output can tell "not granted"
                // apart from a computed average.
                val avgHrvMilis = if (PermissionChecker.isGranted(J0.y_2::class.java, namer, this)) {
                    DateUtils.averageValue(
                        readHeartRateVariability(
                            exerciseSession.b(),
                            exerciseSession.c()
                        )
                    )
                } else {
                    null
                }

                // An empty list here makes both elevation extremes null.
                val elevationList = if (PermissionChecker.isGranted(J0.n_2::class.java, namer, this)) {
                    readElevationGained(
                        exerciseSession.b(),
                        exerciseSession.c()
                    )
                } else {
                    listOf()
                }

                // Gained and lost are the largest and smallest values of the same field. A single
                // record makes them equal, and an empty list makes both null.
                val gainedElevation = elevationList.maxByOrNull { rec -> rec.e().e() }
                    ?.e()?.e()

                val lostElevation = elevationList.minByOrNull { rec -> rec.e().e() }
                    ?.e()?.e()

                val powerGranted = PermissionChecker.isGranted(J0.P_2::class.java, namer, this)

                val distance = if (powerGranted) {
                    aggregateResponse.b(J0.P_2.i)?.e()
                } else {
                    null
                }

                val distanceMax = if (powerGranted) {
                    aggregateResponse.b(J0.P_2.k)?.e()
                } else {
                    null
                }

                val speedGranted = PermissionChecker.isGranted(Z_2::class.java, namer, this)

                val distanceAvg = if (speedGranted) {
                    aggregateResponse.b(Z_2.i)?.e()
                } else {
                    null
                }

                val distanceAvgOverGround = if (speedGranted) {
                    aggregateResponse.b(Z_2.k)?.e()
                } else {
                    null
                }

                val heartRateGranted = PermissionChecker.isGranted(J0.y_2::class.java, namer, this)

                val heartRateMax =
                    if (heartRateGranted) {
                        aggregateResponse.b(J0.y_2.j)
                    } else {
                        null
                    }
                val heartRateAvg =
                    if (heartRateGranted) {
                        aggregateResponse.b(J0.y_2.h)
                    } else {
                        null
                    }
                val heartRateMin =
                    if (heartRateGranted) {
                        aggregateResponse.b(J0.y_2.i)
                    } else {
                        null
                    }

                val formattedStart = DateUtils.formatInstant(
                    exerciseSession.b(),
                    exerciseSession.a()
                )
                val formattedEnd = DateUtils.formatInstant(
                    exerciseSession.c(),
                    exerciseSession.d()
                )

                // Without a stored offset, this falls back to the device's offset at read time,
                // not at the session's time. A session from another season or zone may get the
                // wrong offset.
                val timeZone =
                    exerciseSession.a()?.id ?: OffsetTime.now().offset.id

                // An id with no entry in the map gives an empty name, while the raw id is still
                // sent in exerciseId.
                val activityName = J0.w_2.p.getOrElse(
                    exerciseSession.i(),
                    { "" })
                val exerciseId = exerciseSession.i()
                val calories = if (PermissionChecker.isGranted(
                        c0_2::class.java, namer, this
                    )
                ) {
                    aggregateResponse.b(c0_2.i)?.i()
                } else {
                    null
                }
                val distanceTotal =
                    if (PermissionChecker.isGranted(J0.m_2::class.java, namer, this)) {
                        aggregateResponse.b(J0.m_2.i)?.e()
                    } else {
                        null
                    }
                // No permission check is needed here because this whole block runs only when the
                // J0.w_2 permission was granted, and that same check added J0.w_2.n to the
                // request.
                val duration = aggregateResponse.b(J0.w_2.n)?.seconds

                val stepsCount = if (PermissionChecker.isGranted(
                        b0_2::class.java, namer, this
                    )
                ) {
                    aggregateResponse.b(b0_2.h)
                } else {
                    null
                }
                val elevationGained = if (PermissionChecker.isGranted(
                        J0.n_2::class.java, namer, this
                    )
                ) {
                    aggregateResponse.b(J0.n_2.j)?.e()
                } else {
                    null
                }

                activitiesStreamData.add(
                    ActivitiesStreamRawData(
                        startTimeLocal = formattedStart,
                        endTimeLocal = formattedEnd,
                        timezone = timeZone,
                        activityName = activityName,
                        exerciseId = exerciseId,
                        distance = distance,
                        heartRateAvg = heartRateAvg,
                        avgVARealtime = avgHrvMilis,
                        distanceAvg = distanceAvg,
                        calories = calories,
                        activity2Type1Id = null,
                        distanceTotal = distanceTotal,
                        elevationGainedMax = gainedElevation,
                        elevationGainedMin = lostElevation,
                        maxtitanLegBalanceLeft = null,
                        timerDurationRealtime = "",
                        heartRateMax = heartRateMax,
                        distanceMax = distanceMax,
                        maxCycloAvgLeft = distanceAvgOverGround,
                        heartRateMin = heartRateMin,
                        duration = duration,
                        stepsTotal = stepsCount,
                        elevationGainedTotal = elevationGained,
                        activity2Timestamp = null,
                        activity2Exercisekpi = emptyList(),
                        recordingMethod = exerciseSession.G().g()
                    )
                )
            }
        }

        logger?.logInfo("Read ${activitiesStreamData.size} activities stream")

        return activitiesStreamData
    }

    companion object {

        /**
         * This set and readPermissionTypes() are not the same. Each has types the other lacks, so
         * a change to one does not carry over to the other.
         */
        fun writePermissionTypes(): MutableSet<String> {
            val namer = H0.a_2.a
            return mutableSetOf(
                namer.b(J0.w_2::class),

                namer.b(b0_2::class),

                namer.b(J0.m_2::class),

                namer.b(c0_2::class),

                namer.b(J0.y_2::class),

                namer.b(Z_2::class),

                namer.b(J0.n_2::class),

                namer.b(J0.P_2::class),

                namer.b(J0.z_2::class)
            )
        }

        fun readPermissionTypes(): MutableSet<String> {
            val namer = H0.a_2.a
            return mutableSetOf(
                namer.b(b0_2::class),

                namer.b(J0.a_2::class),

                namer.b(c0_2::class),

                namer.b(J0.m_2::class),

                namer.b(J0.n_2::class),

                namer.b(J0.x_2::class),

                namer.b(J0.y_2::class),

                namer.b(J0.T_2::class),

                namer.b(J0.c_2::class)
            )
        }
    }

}
