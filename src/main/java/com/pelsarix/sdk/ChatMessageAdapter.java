/*
 * Turns one chat message JSON object into a SocketMessage for Gson. Plain fields are read directly
 * through null-tolerant helpers. The sender, the receipts and a nested child message are handed
 * back to the deserialization context, so the child is parsed as a full SocketMessage of its own.
 * The payload class is picked from DATA_TYPES by the message type. The time field takes a fast
 * path for plain numbers.
 */
package com.pelsarix.sdk;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a chat message; its "data" is read into the class registered for the message "type".
 * Time is read through the Long adapter, so ISO dates and epoch millis both work.
 */
final class ChatMessageAdapter implements JsonDeserializer<SocketMessage> {

    /**
     * Maps the wire "type" to its payload class, and "info" shares the text class. A type missing
     * here yields ChatMessageData.EMPTY instead of an error. The map is static, mutable and
     * visible across the package.
     */
    static final Map<String, Class<? extends ChatMessageData>> DATA_TYPES = new HashMap<>();

    static {
        DATA_TYPES.put("file_message", ChatMessageDataFile.class);
        DATA_TYPES.put("link", ChatMessageDataLink.class);
        DATA_TYPES.put("text_message", ChatMessageDataText.class);
        DATA_TYPES.put("info", ChatMessageDataText.class);
        DATA_TYPES.put("image_message", ChatMessageDataImage.class);
        DATA_TYPES.put("answer", ChatMessageDataAnswer.class);
        DATA_TYPES.put("free_form", ChatMessageDataFreeForm.class);
        DATA_TYPES.put("option_picker", ChatMessageDataOptionPicker.class);
        DATA_TYPES.put("input_list", ChatMessageDataInputList.class);
        DATA_TYPES.put("videocall", ChatMessageDataVideoCall.class);
        DATA_TYPES.put("document", ChatMessageDataDocument.class);
        DATA_TYPES.put("document_answer", ChatMessageDataDocumentAnswer.class);
    }

    @Override
    public SocketMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // Anything but an object, whether an array, a primitive or JSON null, fails the whole
        // parse instead of returning a partial message.
        if (json == null || !json.isJsonObject()) {
            throw new JsonParseException("A chat message must be a JSON object");
        }
        JsonObject object = json.getAsJsonObject();
        String type = string(object, "type");
        Sender sender = has(object, "sender") ? context.<Sender>deserialize(object.get("sender"), Sender.class) : null;
        // A missing or null receipts field gives a new empty list, so the message never holds null
        // receipts.
        List<Receipt> receipts = has(object, "receipts")
                ? context.<List<Receipt>>deserialize(object.get("receipts"), new TypeToken<List<Receipt>>() { }.getType())
                : new ArrayList<Receipt>();
        // The child is parsed recursively as a full SocketMessage, so nesting depth is limited
        // only by the input.
        SocketMessage child = has(object, "child")
                ? context.<SocketMessage>deserialize(object.get("child"), SocketMessage.class) : null;
        return new SocketMessage(string(object, "channel"), bool(object, "isInternal"), type,
                string(object, "id"), string(object, "triageId"), string(object, "patientId"),
                string(object, "parentId"), string(object, "clientMessageId"), time(object, context),
                sender, receipts, data(object, type, context), child);
    }

    /**
     * Returns EMPTY both for an unknown type and for a known type without data, e.g. type "answer"
     * with no "data" key. A null type also gets EMPTY, since no null key is put into DATA_TYPES.
     */
    private ChatMessageData data(JsonObject object, String type, JsonDeserializationContext context) {
        Class<? extends ChatMessageData> dataClass = DATA_TYPES.get(type);
        if (dataClass == null || !has(object, "data")) {
            return ChatMessageData.EMPTY;
        }
        return context.deserialize(object.get("data"), dataClass);
    }

    /**
     * A missing or null time gives 0. A JSON number such as 1500 is returned as it is. Any other
     * form, such as a string, goes to the Long deserializer the context holds, and a null result
     * from it also becomes 0.
     */
    private long time(JsonObject object, JsonDeserializationContext context) {
        if (!has(object, "time")) {
            return 0;
        }
        JsonElement time = object.get("time");
        if (time.isJsonPrimitive() && time.getAsJsonPrimitive().isNumber()) {
            return time.getAsLong();
        }
        Long parsed = context.deserialize(time, Long.class);
        return parsed == null ? 0 : parsed;
    }

    /**
     * Treats an explicit JSON null the same as a missing key, so the helpers below never call
     * getAs methods on JsonNull.
     */
    private static boolean has(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }

    private static String string(JsonObject object, String key) {
        return has(object, key) ? object.get(key).getAsString() : null;
    }

    private static boolean bool(JsonObject object, String key) {
        // A missing or null flag reads as false.
        return has(object, key) && object.get(key).getAsBoolean();
    }
}
