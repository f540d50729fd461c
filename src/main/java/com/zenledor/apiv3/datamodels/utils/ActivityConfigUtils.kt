package com.zenledor.apiv3.datamodels.utils

import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.moshiadapters.EnumWithDefaultAdapter
import k9.v_2
import n9.b_2

internal object ActivityConfigUtils {

    /**
     * Serialized value is specific json string
     */
    fun fromValue(value: String?): ActivityConfig? {
        // Null input maps to null, so only non-null strings can throw.
        if (value == null) return null
        val moshi = v_2.a_2()
            .b(EnumWithDefaultAdapter.Factory)
            .c(b_2())
            .d()
            .c(ActivityConfig::class.java)
        // A null parse result is treated as invalid input and throws instead of being returned.
        return moshi.fromJson(value) ?: throw IllegalArgumentException("Invalid ActivityConfig value: $value")
    }

}
