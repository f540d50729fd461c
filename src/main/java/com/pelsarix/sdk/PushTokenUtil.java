package com.pelsarix.sdk;

import java.util.HashMap;

/**
 * Tracking params for a push token: whether there is one, and its last characters only.
 */
final class PushTokenUtil {

    private static final int VISIBLE_CHARS = 4;

    private PushTokenUtil() {
        throw new AssertionError();
    }

    static HashMap<String, Object> pushTokenTrackParams(String pushToken) {
        HashMap<String, Object> params = new HashMap<>();
        boolean hasToken = !StringUtils.isNullOrEmpty(pushToken);
        params.put("has push token", hasToken);
        if (hasToken) {
            params.put(Mixpanel.PUSH_TOKEN_PROPERTY, pushToken.length() <= VISIBLE_CHARS
                    ? pushToken : "..." + pushToken.substring(pushToken.length() - VISIBLE_CHARS));
        }
        return params;
    }
}
