/*
 * Builds the JSON body for a provider records query, which Moshi's generated adapter serializes.
 * Callers holding Instants use the secondary constructor. It renders from and to as local
 * date-time text through the shared companion formatter, then passes them to the primary
 * constructor. Every filter set may be null, but queryFlags and records have no default and must
 * be passed, even as null.
 */
package com.zenledor.apiv3.network.endpoints

import com.zenledor.apiv3.datamodels.ActivityTag
import com.zenledor.apiv3.datamodels.InputMethod
import com.zenledor.apiv3.datamodels.Provider
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.time.temporal.ChronoField
import java.util.TimeZone

/**
 * The primary constructor takes from and to as text that carries no offset, so the timeZone field
 * is what ties that text to an instant. The from, to, provider, statistics and records fields keep
 * their Kotlin names as JSON keys.
 */
@JsonClass(generateAdapter = true)
data class ProviderRecordsRequest(
    val from: String,
    val to: String,
    @Json(name = "timezone") val timeZone: TimeZone,
    @Json(name = "input_method") val inputMethod: Set<InputMethod>?,
    val provider: Set<Provider>?,
    val statistics: Set<StatisticWithInterval>?,
    @Json(name = "query_flags") val queryFlags: Set<QueryFlag>?,
    val records: RecordsConfig?,
    @Json(name = "activity_tags") val activityTags: Set<ActivityTag>?,
    @Json(name = "exclude_activity_tags") val excludeActivityTags: Set<ActivityTag>?,
) {
    /**
     * from and to are rendered as wall-clock text in timeZone.
     * Seconds are always printed, and fractions are dropped. For example, 12:30:45.9 UTC becomes
     * T14:30:45 when timeZone is UTC+2.
     */
    constructor(
        from: Instant,
        to: Instant,
        timeZone: TimeZone,
        inputMethod: Set<InputMethod>? = null,
        provider: Set<Provider>? = null,
        statistics: Set<StatisticWithInterval>? = null,
        queryFlags: Set<QueryFlag>?,
        records: RecordsConfig?,
        activityTags: Set<ActivityTag>? = null,
        excludeActivityTags: Set<ActivityTag>? = null,
    ) : this(
        dateTimeFormatter.withZone(timeZone.toZoneId()).format(from),
        dateTimeFormatter.withZone(timeZone.toZoneId()).format(to),
        timeZone,
        inputMethod,
        provider,
        statistics,
        queryFlags,
        records,
        activityTags,
        excludeActivityTags,
    )

    /**
     * The formatter is built once, when the companion is initialized, and takes the default zone
     * as it is at that moment. DateTimeFormatter is immutable, so the constructor's withZone calls
     * make new copies and leave this one unchanged. The optional seconds section matters only when
     * parsing, where text ending in T09:05 is accepted without seconds.
     */
    companion object {
        // Local date-time with optional seconds, in the device's default zone
        @JvmField
        val dateTimeFormatter: DateTimeFormatter = DateTimeFormatterBuilder()
            .parseCaseInsensitive()
            .append(DateTimeFormatter.ISO_LOCAL_DATE)
            .appendLiteral('T')
            .appendValue(ChronoField.HOUR_OF_DAY, 2)
            .appendLiteral(':')
            .appendValue(ChronoField.MINUTE_OF_HOUR, 2)
            .optionalStart()
            .appendLiteral(':')
            .appendValue(ChronoField.SECOND_OF_MINUTE, 2)
            .toFormatter()
            .withZone(TimeZone.getDefault().toZoneId())
    }
}
