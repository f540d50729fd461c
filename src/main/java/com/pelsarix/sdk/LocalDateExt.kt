/*
 * Kotlin shorthands on Date that pass the today, yesterday and tomorrow checks on to
 * LocalDateUtils.
 */
package com.pelsarix.sdk

import java.util.Date

internal fun Date.isToday(): Boolean = LocalDateUtils.isToday(this)

internal fun Date.isYesterday(): Boolean = LocalDateUtils.isYesterday(this)

internal fun Date.isTomorrow(): Boolean = LocalDateUtils.isTomorrow(this)
