/*
 * Request body for triage configuration, serialised by Gson under the SerializedName keys. create
 * assembles it from an encounter config: metadata is copied across as the config holds it, the
 * nested body comes from EncounterConfigBody.create, and each capability is reduced to its value,
 * keeping list order.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class TriageConfigBody(
    @SerializedName("address") val address: AddressResponse?,
    @SerializedName("metadata") val metadata: Map<String, String>?,
    @SerializedName("encounterConfig") val encounterConfigBody: EncounterConfigBody,
    @SerializedName("capabilities") val capabilities: List<String>,
) {

    companion object {

        @JvmStatic
        fun create(
            address: AddressResponse?,
            config: EncounterConfig,
            capabilities: List<Capability>,
        ): TriageConfigBody {
            val metadata = config.metadata
            val encounterConfigBody = EncounterConfigBody.create(config)
            val capabilitiesBody = capabilities.map { capability ->
                capability.value
            }
            return TriageConfigBody(
                address = address,
                metadata = metadata,
                encounterConfigBody = encounterConfigBody,
                capabilities = capabilitiesBody,
            )
        }
    }
}
