package com.pelsarix.sdk;

import android.content.Intent;
import android.os.BaseBundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Helper class to generate {@link PagerNotification} objects from standard Intent and JSON objects
 * received from Pager
 */
public final class PagerMessage {

    private static final String ERROR_ON_ACTIVITY =
            "Activity does not contains a JSON message";
    private static final String ERROR_ON_EXTRAS =
            "Extras on Activity is null";

    private static final String ERROR_ON_PARSING =
            "JSON message can not be parsed";
    private static final String PAGER_NOTIFICATION_JSON_KEY = "json";

    /**
     * Reads the extras of an {@link Intent} and generates {@link PagerNotification} from its
     * data
     *
     * @param intent An Intent the Pager SDK will process
     * @return Domain object generated from the {@link Intent} data
     * @throws PagerException thrown if the {@link Intent} does not contain valid Pager data
     */
    public static PagerNotification from(Intent intent) throws PagerException {
        // Extras are checked in three steps: missing extras, a missing "json" key, then an empty
        // value. Each step throws INVALID_PUSH_NOTIFICATION.
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            throw new PagerException(PagerError.INVALID_PUSH_NOTIFICATION,
                    new NullPointerException(ERROR_ON_EXTRAS),
                    ERROR_ON_EXTRAS);
        }
        if (!extras.containsKey(PAGER_NOTIFICATION_JSON_KEY)) {
            throw new PagerException(PagerError.INVALID_PUSH_NOTIFICATION,
                    new NullPointerException(ERROR_ON_ACTIVITY),
                    ERROR_ON_ACTIVITY);
        }
        // getString falls back to "" when the value is null or not a String, so these cases are
        // rejected by the check below.
        String json = extras.getString(PAGER_NOTIFICATION_JSON_KEY, "");
        if ("".equals(json)) {
            throw new PagerException(PagerError.INVALID_PUSH_NOTIFICATION,
                    new NullPointerException(ERROR_ON_ACTIVITY),
                    ERROR_ON_ACTIVITY);
        }
        return from(json);
    }

    /**
     * Parse the data received from Pager's notification to generate a {@link PagerNotification} object
     *
     * @param json JSON notification received from Pager
     * @return Pager notification object directly parsed from JSON
     * @throws PagerException thrown if the given JSON string couldn't be parsed
     */
    public static PagerNotification from(String json) throws PagerException {
        // A new Gson with NotificationGsonAdapter is built on every call.
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(PagerPushNotificationPayload.class,
                    new NotificationGsonAdapter());
            Gson gson = gsonBuilder.create();
            PagerPushNotificationPayload pagerPushNotificationPayload =
                    gson.fromJson(json, PagerPushNotificationPayload.class);
            // Gson returns null for an empty payload. The resulting NullPointerException is caught
            // below and reported as a parse error.
            return pagerPushNotificationPayload.notification();
        } catch (Exception e) {
            throw new PagerException(PagerError.INVALID_PUSH_NOTIFICATION, e, ERROR_ON_PARSING);
        }
    }

    private PagerMessage() {
        // Throws so that even reflective instantiation fails. The class only offers static
        // helpers.
        throw new AssertionError("No instances");
    }

}
