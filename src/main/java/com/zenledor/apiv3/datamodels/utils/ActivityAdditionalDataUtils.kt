/*
 * Finds the ActivityAdditionalData entry whose value equals the given string, or returns null if
 * none matches.
 */
package com.zenledor.apiv3.datamodels.utils

import com.zenledor.apiv3.datamodels.ActivityAdditionalData

internal object ActivityAdditionalDataUtils {

    fun fromValue(value: String): ActivityAdditionalData? =
        ActivityAdditionalData.values().find { it.value == value }

}
