/*
 * A Gson-mapped configuration response; every field is nullable, so a JSON key that is absent
 * simply becomes null.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class ConfigResponse(
        @SerializedName("reasonCode") val reasonCode: String?,
        @SerializedName("attributeValues") val attributeValues: List<EncounterConfigAttributeBody>?,
        @SerializedName("notes") val notes: String?,
        @SerializedName("allowEndByMember") val allowEndByMember: Boolean?
)
