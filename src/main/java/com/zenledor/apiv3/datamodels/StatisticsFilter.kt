/*
 * Filter options for statistics queries, parsed from a JSON string by a Moshi instance built on
 * each call.
 */
package com.zenledor.apiv3.datamodels

import com.zenledor.apiv3.moshiadapters.EnumWithDefaultAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

@JsonClass(generateAdapter = true)
data class StatisticsFilter(
    val excludeManual: Boolean = false,
    val providers: List<Provider>? = null,
    val activityTags: List<ActivityTag>? = null
) {
    companion object {
        /**
         * Null input returns null; JSON that decodes to null, such as the literal null, throws
         * IllegalArgumentException, while malformed JSON throws Moshi's own exception.
         */
        fun fromValue(value: String?): StatisticsFilter? {
            return value?.let {
                // Fields left out of the JSON take the constructor defaults.
                Moshi.Builder()
                    .add(EnumWithDefaultAdapter.Factory)
                    .add(KotlinJsonAdapterFactory())
                    .build()
                    .adapter(StatisticsFilter::class.java)
                    .fromJson(it) ?: throw IllegalArgumentException("Invalid StatisticsFilter value: $value")
            }
        }
    }
}
