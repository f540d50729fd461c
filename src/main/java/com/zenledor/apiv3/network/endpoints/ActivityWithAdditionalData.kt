package com.zenledor.apiv3.network.endpoints

import J0.Q_2
import J0.w_2
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds the adapter; the property names are the JSON keys.
 */
@JsonClass(generateAdapter = true)
internal data class ActivityWithAdditionalData(
    var activity: w_2,
    var recordsOther: List<Q_2>,
)
