/*
 * Moshi adapter that maps a ZoneOffset to and from its ID string, such as +02:00 or Z, with null
 * passing through in both directions.
 */
package com.zenledor.apiv3.moshiadapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.ZoneOffset

class ZoneOffsetAdapter {
    @FromJson
    fun fromJson(value: String?): ZoneOffset? {
        return value?.let {
            ZoneOffset.of(it)
        }
    }

    @ToJson
    fun toJson(value: ZoneOffset?): String? {
        return value?.toString()
    }
}
