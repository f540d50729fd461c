/*
 * Resolves an ActivityTag from its value string, falling back to UNKNOWN when nothing matches.
 */
package com.zenledor.apiv3.datamodels.utils

import com.zenledor.apiv3.datamodels.ActivityTag

internal object ActivityTagUtils {

    fun fromValue(value: String): ActivityTag =
        ActivityTag.values().find { it.value == value } ?: ActivityTag.UNKNOWN

}
