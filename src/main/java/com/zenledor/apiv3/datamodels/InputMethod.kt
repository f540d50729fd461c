/*
 * Maps the manual and device wire names, with UNKNOWN marked @DefaultOnUnknown as the fallback for
 * any other string.
 */
package com.zenledor.apiv3.datamodels

import com.squareup.moshi.Json
import com.zenledor.apiv3.moshiadapters.DefaultOnUnknown

/**
 * How a record was entered.
 */
enum class InputMethod(val value: String) {
    @DefaultOnUnknown @Json(name = "unknown") UNKNOWN("unknown"),
    @Json(name = "manual") MANUAL("manual"),
    @Json(name = "device") DEVICE("device")
}
