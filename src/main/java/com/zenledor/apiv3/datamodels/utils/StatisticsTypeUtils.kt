/*
 * Resolves a string to the StatisticsType whose value matches it, falling back to UNKNOWN when
 * none match.
 */
package com.zenledor.apiv3.datamodels.utils

import com.zenledor.apiv3.datamodels.StatisticsType

object StatisticsTypeUtils {
    fun fromValue(value: String): StatisticsType {
        return enumValues<StatisticsType>().find {
            it.value == value
        } ?: StatisticsType.UNKNOWN
    }
}
