package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable because any may be missing from the response. Callers must handle a null
 * allowEndByMember.
 */
data class ConfigResponse(
        @c_2("reasonCode") val reasonCode: String?,
        @c_2("attributeValues") val attributeValues: List<EncounterConfigAttributeBody>?,
        @c_2("notes") val notes: String?,
        @c_2("allowEndByMember") val allowEndByMember: Boolean?
)
