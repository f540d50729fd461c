/*
 * Gson shape of an encounter reason payload; every field is nullable, and the two create methods
 * replace nulls with defaults.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class EncounterReasonResponse(
    @SerializedName("reasonCode") val reasonCode: String?,
    @SerializedName("reasonName") val reasonName: String?,
    @SerializedName("attributes") val attributes: List<EncounterReasonAttributeResponse>?
) {
    /**
     * Shape of each entry in the attributes array.
     */
    data class EncounterReasonAttributeResponse(
        @SerializedName("name") val name: String?,
        @SerializedName("required") val required: Boolean?,
        @SerializedName("values") val values: List<String>?
    )
}
