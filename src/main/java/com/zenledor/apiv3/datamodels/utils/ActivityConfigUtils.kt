/*
 * Parses an ActivityConfig from its JSON text with Moshi, using the enum-with-default factory
 * ahead of the Kotlin reflection factory.
 */
package com.zenledor.apiv3.datamodels.utils

import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.moshiadapters.EnumWithDefaultAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

internal object ActivityConfigUtils {

    /**
     * Serialized value is specific json string
     */
    fun fromValue(value: String?): ActivityConfig? {
        if (value == null) return null
        // A new Moshi instance and adapter are built on every call. Null input returns null, but
        // the JSON literal null makes fromJson return null, which throws IllegalArgumentException.
        val moshi = Moshi.Builder()
            .add(EnumWithDefaultAdapter.Factory)
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter(ActivityConfig::class.java)
        return moshi.fromJson(value) ?: throw IllegalArgumentException("Invalid ActivityConfig value: $value")
    }

}
