package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

/**
 * An encounter attribute as the backend sends and receives it.
 */
data class EncounterConfigAttributeBody(
    @SerializedName("name") val name: String,
    @SerializedName("value") val value: String
) {
    companion object {
        fun create(attribute: EncounterConfigAttribute) = EncounterConfigAttributeBody(attribute.name, attribute.value)
    }
}
