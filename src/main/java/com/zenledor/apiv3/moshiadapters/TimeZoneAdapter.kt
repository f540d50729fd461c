/*
 * Maps a TimeZone to its ID string. An unrecognised ID read back yields GMT, as
 * TimeZone.getTimeZone does.
 */
package com.zenledor.apiv3.moshiadapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.TimeZone

class TimeZoneAdapter {
    @FromJson
    fun fromJson(value: String?): TimeZone = TimeZone.getTimeZone(value)

    @ToJson
    fun toJson(value: TimeZone?): String? = value?.id
}
