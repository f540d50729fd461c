/*
 * Builds the string-keyed parameter maps attached to analytics events about encounters, messages
 * and documents, and sends encounter events through Tracker. encounterParams merges the triage id
 * with the state map and, when a config exists, the config map. Because all of these go into one
 * map, a repeated key would keep the value put last.
 */
package com.pelsarix.sdk

import java.util.HashMap

internal object TrackUtils {

    @JvmStatic
    fun encounterConfigParams(encounterConfig: EncounterConfig) = hashMapOf<String, Any?>().apply {
        put("config reason", encounterConfig.reasonCode)
        put("config attributes", encounterConfig.attributesToString())
        put("allowEndByMember", encounterConfig.allowEndByMember)
    }

    @JvmStatic
    fun encounterParams(encounter: Encounter) = hashMapOf<String, Any?>().apply {
        put("triage id", encounter.identifier())
        // A null state contributes no keys, so the map may hold only the triage id.
        putAll(encounterStateParams(encounter.state()))
        encounter.encounterConfig()?.let {
            putAll(encounterConfigParams(it))
        }
    }

    fun textMessageSentParams(triageId: String) = messageSentParams(triageId, "text")

    fun imageMessageSentParams(triageId: String) = messageSentParams(triageId, "image")

    fun documentMessageSentParams(triageId: String) = messageSentParams(triageId, "document")
    /**
     * A null documentInfo yields an empty map, and each id is added only when non-null, so missing
     * ids leave no key rather than a null value.
     */
    fun documentInfoParams(documentInfo: DocumentInfo?): HashMap<String, Any?> {
        return hashMapOf<String, Any?>().apply {
            documentInfo?.let {
                it.documentId()?.let { id ->
                    put("document id", id)
                }
                it.versionId()?.let { id ->
                    put("version id", id)
                }
                it.messageId()?.let { id ->
                    put("message id", id)
                }
            }
        }
    }

    private fun messageSentParams(triageId: String, messageType: String) = hashMapOf<String, Any?>().apply {
        put("triage id", triageId)
        put("message type", messageType)
    }

    fun encounterStateParams(encounterState: EncounterState?) = hashMapOf<String, Any?>().apply {
        encounterState?.let {
            // "payload" records the whole state's toString alongside its sdkState; beState is
            // added only when non-null and non-empty, so an empty backend state leaves no "state"
            // key.
            put("payload", it.toString())
            put("sdk state", it.sdkState)
            if (!it.beState.isNullOrEmpty()) {
                put("state", it.beState)
            }
        }
    }

    fun trackEncounter(trackEvent: TrackEvent?, encounter: Encounter) {
        Tracker.event(trackEvent)
            .putAllParam(encounterParams(encounter))
            .track()
    }
}
