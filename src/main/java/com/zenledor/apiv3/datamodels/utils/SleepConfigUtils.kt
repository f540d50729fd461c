package com.zenledor.apiv3.datamodels.utils

import com.zenledor.apiv3.datamodels.SleepConfig
import com.zenledor.apiv3.moshiadapters.EnumWithDefaultAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object SleepConfigUtils {

    /**
     * Parses value as JSON into a SleepConfig. Returns null for a null value
     * and throws if the value parses to null.
     */
    fun fromValue(value: String?): SleepConfig? {

        if (value == null) {
            return null
        }

        // Moshi consults factories in the order they are added, so EnumWithDefaultAdapter handles
        // enums before the reflective Kotlin factory. A new Moshi is built on every call.
        val moshi: Moshi = Moshi.Builder()
            .add(EnumWithDefaultAdapter.Factory)
            .add(KotlinJsonAdapterFactory())
            .build()

        // The exception covers a JSON literal null. Malformed JSON throws from fromJson itself.
        return moshi.adapter(SleepConfig::class.java).fromJson(value)
            ?: throw IllegalArgumentException("Invalid SleepConfig value: $value")
    }
}
