/*
 * Wraps a user's properties, which the JSON carries under the key "properties".
 */
package com.zenledor.apiv3.network.endpoints

import com.zenledor.apiv3.datamodels.UserProperties
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Decoding fails unless the properties key is present and non-null.
 */
@JsonClass(generateAdapter = true)
data class UserPropertiesResponse(
    @Json(name = "properties")
    var person: UserProperties
)
