/*
 * Links exercise sessions to step, distance and calorie records that cover the same span and come
 * from the same source. isSuitable tells a caller whether a pair of record classes can be linked
 * here. associate then compares every left entry with every right entry, passing matchesSession
 * whichever side holds the session. A match needs equal start and end times at whole-second
 * precision and an equal data origin. Each matching pair is recorded both ways, by adding each
 * record to the other entry's associated set.
 */
package com.zenledor.apiv3.healthconnect.associated

import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord
import com.zenledor.apiv3.network.endpoints.RecordWithAssociated
import kotlin.reflect.KClass

class GFitExerciseAssociationProvider : AssociationProvider {
    /**
     * Record classes that may be linked to an ExerciseSessionRecord; isSuitable checks the
     * non-session side of a pair against this set.
     */
    private val supportedRecordTypes =
        setOf(
            StepsRecord::class,
            DistanceRecord::class,
            TotalCaloriesBurnedRecord::class,
            ActiveCaloriesBurnedRecord::class,
        )

    private fun matchesSession(
        session: ExerciseSessionRecord,
        record: HealthRecordAlias,
    ): Boolean {

        // The membership result is not used; unsupported types have no start time below.
        supportedRecordTypes.contains(record::class)

        val startTime =
            when (record) {
                is StepsRecord -> record.startTime
                is DistanceRecord -> record.startTime
                is ActiveCaloriesBurnedRecord -> record.startTime
                is TotalCaloriesBurnedRecord -> record.startTime
                else -> null
            } ?: return false

        // Times are compared by epoch second, so fractions of a second are dropped: 10:00:00.4 and
        // 10:00:00.9 match, while 10:00:00.9 and 10:00:01.1 do not, though they are closer
        // together.
        if (session.startTime.epochSecond != startTime.epochSecond) {
            return false
        }

        val endTime =
            when (record) {
                is StepsRecord -> record.endTime
                is DistanceRecord -> record.endTime
                is ActiveCaloriesBurnedRecord -> record.endTime
                is TotalCaloriesBurnedRecord -> record.endTime
                else -> null
            } ?: return false

        if (session.endTime.epochSecond != endTime.epochSecond) {
            return false
        }

        if (session.metadata.dataOrigin != record.metadata.dataOrigin) {
            return false
        }

        return true
    }

    override fun associate(
        left: List<RecordWithAssociated>,
        right: List<RecordWithAssociated>,
    ) {
        for (leftRecord in left) {
            for (rightRecord in right) {
                // If both entries are sessions, the right one is passed as the record and yields
                // no start time, so two sessions never link.
                val suitable =
                    if (leftRecord.record is ExerciseSessionRecord) {
                        matchesSession(leftRecord.record, rightRecord.record)
                    } else if (rightRecord.record is ExerciseSessionRecord) {
                        matchesSession(rightRecord.record, leftRecord.record)
                    } else {
                        false
                    }

                if (!suitable) continue

                // The associated set is created on the first match; because it is a set, a record
                // added twice is kept once.
                if (leftRecord.associated == null) leftRecord.associated = mutableSetOf()
                leftRecord.associated?.add(rightRecord.record)

                if (rightRecord.associated == null) rightRecord.associated = mutableSetOf()
                rightRecord.associated?.add(leftRecord.record)
            }
        }
    }

    override fun isSuitable(
        classLeft: KClass<out Record>,
        classRight: KClass<out Record>,
    ): Boolean {
        return (classLeft == ExerciseSessionRecord::class &&
            classRight in supportedRecordTypes) ||
            (classRight == ExerciseSessionRecord::class &&
                classLeft in supportedRecordTypes)
    }
}

private typealias HealthRecordAlias = Record
