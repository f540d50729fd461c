/*
 * Turns an EncounterConfig into the JSON request body that Gson serializes under the given keys;
 * metadata and allowEndByMember are not carried over.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class EncounterConfigBody(
    @SerializedName("reasonCode") val reasonCode: String,
    @SerializedName("attributeValues") val attributeValues: List<EncounterConfigAttributeBody>?,
    @SerializedName("notes") val notes: String?
) {

    companion object {
        @JvmStatic
        fun create(config: EncounterConfig): EncounterConfigBody {
            return EncounterConfigBody(
                config.reasonCode,
                if (config.attributeValues.isEmpty()) null else config.attributeValues.map {
                    EncounterConfigAttributeBody.create(it)
                },
                config.notes
            )
        }
    }
}
