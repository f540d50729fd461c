/*
 * Moshi-generated data class pairing one ExerciseSessionRecord with a list of Health Connect
 * records of any type.
 */
package com.zenledor.apiv3.network.endpoints

import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.Record
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityWithAdditionalData(
    var activity: ExerciseSessionRecord,
    var recordsOther: List<Record>,
)
