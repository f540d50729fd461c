package com.zenledor.obfuscated.time

import java.time.Instant

/**
 * One read window; Health Connect reads are made per range.
 */
data class TimeRange(val start: Instant, val end: Instant)
