/*
 * Resolves a string to the StatisticsInterval whose value matches it, falling back to DAY when
 * none match.
 */
package com.zenledor.apiv3.datamodels.utils

import com.zenledor.apiv3.datamodels.StatisticsInterval

object StatisticsIntervalUtils {
    fun fromValue(value: String): StatisticsInterval {
        return enumValues<StatisticsInterval>().find {
            it.value == value
        } ?: StatisticsInterval.DAY
    }
}
