/*
 * Moshi adapter that maps Instant to and from ISO offset date-time strings.
 */
package com.zenledor.apiv3.moshiadapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.TimeZone

class InstantAdapter {
    @FromJson
    fun fromJson(value: String): Instant {
        val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        // The input must carry an offset; a string without one fails to parse.
        return formatter.parse(value, Instant::from)
    }

    @ToJson
    fun toJson(value: Instant): String {
        // Output uses the device's default zone, so the offset text varies by device while the
        // instant stays the same.
        val formatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
            .withZone(TimeZone.getDefault().toZoneId())

        return formatter.format(value)
    }
}
