/*
 * Gson deserializer for push notifications. It reads the "type" field of the JSON object and hands
 * the whole object to the matching payload class through the deserialization context.
 */
package com.pelsarix.sdk;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Picks the payload class of a push by its "type" field.
 */
final class NotificationGsonAdapter implements JsonDeserializer<PagerPushNotificationPayload> {

    /**
     * These strings must match the type values in push payloads exactly, because the switch
     * compares them case-sensitively.
     */
    static final String TYPE_ENCOUNTER_CONTEXT = "encounter_context";
    static final String TYPE_APPOINTMENT_REMINDER = "appointment_reminder";

    @Override
    public PagerPushNotificationPayload deserialize(JsonElement json, Type typeOfT,
                                                    JsonDeserializationContext context) {
        if (json == null || !json.isJsonObject()) {
            throw new JsonParseException("A push notification must be a JSON object");
        }
        JsonObject object = json.getAsJsonObject();
        JsonElement type = object.get("type");
        // A missing type, or one that is an object or array, is refused here. A numeric or boolean
        // primitive passes this check, is matched as its string form and ends in the default case.
        if (type == null || !type.isJsonPrimitive()) {
            throw new JsonParseException("A push notification needs a type");
        }
        switch (type.getAsString()) {
            case TYPE_ENCOUNTER_CONTEXT:
                return context.deserialize(object, PagerPushNotificationEncounterContextPayload.class);
            case TYPE_APPOINTMENT_REMINDER:
                return context.deserialize(object, PagerPushNotificationAppointmentReminderPayload.class);
            default:
                throw new JsonParseException("Unknown push notification type: " + type.getAsString());
        }
    }
}
