/*
 * Gson deserializer for StatusBody that reads each field leniently and picks the data body type
 * from sdkState. A missing or JSON-null string field becomes an empty string, so state and
 * encounterId are never null even though the model allows it. The data element is decoded through
 * the Gson context as a closed, error or pending-chat body. Any other sdkState, an absent or null
 * data key, or a null context yields null data.
 */
package com.pelsarix.sdk

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

internal class StatusBodyDeserializer : JsonDeserializer<StatusBody> {
    companion object{
        private const val KEY_STATE = "state"
        private const val KEY_SDK_STATE = "sdkState"
        private const val KEY_DATA = "data"
        private const val KEY_ENCOUNTER_ID = "encounterId"
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): StatusBody {
        // A null json leaves every field empty and data null. An element that is not a JSON object
        // makes asJsonObject throw.
        val jsonObject = json?.asJsonObject
        val state = jsonObject?.getString(KEY_STATE).orEmpty()
        val sdkState = jsonObject?.getString(KEY_SDK_STATE).orEmpty()
        val data = jsonObject?.getData(context, KEY_DATA, sdkState)
        val encounterId = jsonObject?.getString(KEY_ENCOUNTER_ID).orEmpty()
        return StatusBody(state, sdkState, data, encounterId)
    }

    private fun JsonObject.getData(context: JsonDeserializationContext?, key: String, sdkState: String): SDKStateDataBody? {
        var data: SDKStateDataBody? = null
        if (has(key) && !get(key).isJsonNull) {

           when(sdkState) {
               StatusBody.SDK_STATE_CLOSED -> {
                    context?.let{data = it.deserialize<ClosedStateDataBody>(get(key), ClosedStateDataBody::class.java)}
                }            StatusBody.SDK_STATE_ERROR -> {
                   context?.let{data = it.deserialize<ErrorStateDataBody>(get(key), ErrorStateDataBody::class.java)}
               }
              StatusBody.SDK_STATE_PENDING_CHAT -> {
                   context?.let{data = it.deserialize<PendingChatStateDataBody>(get(key), PendingChatStateDataBody::class.java)}
               }
          }

        }
        return data
    }


    private fun JsonObject.getString(key: String): String {
        return when {
            this.has(key) && !this[key].isJsonNull -> this[key].asString
            else -> ""
        }
    }
}
