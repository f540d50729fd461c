/*
 * Moshi adapter that maps a DataOrigin to and from its package name string, with null passing
 * through in both directions.
 */
package com.zenledor.apiv3.moshiadapters

import androidx.health.connect.client.records.metadata.DataOrigin
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DataOriginAdapter {
    @FromJson
    fun fromJson(value: String?): DataOrigin? {
        return value?.let { DataOrigin(it) }
    }

    @ToJson
    fun toJson(value: DataOrigin?): String? {
        return value?.packageName
    }
}
