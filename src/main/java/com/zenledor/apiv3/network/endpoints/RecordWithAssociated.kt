package com.zenledor.apiv3.network.endpoints

import J0.Q_2
import com.squareup.moshi.JsonClass

/**
 * associated is a var, so it can be reassigned after construction, and it may be null.
 */
@JsonClass(generateAdapter = true)
internal data class RecordWithAssociated(
    val record: Q_2,
    var associated: Set<Q_2>?
)
