package com.pelsarix.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

final class HttpUtils {
    private HttpUtils() {
        throw new AssertionError();
    }

    static final String UTF_8_ENCODING = "UTF-8";

    /**
     * Appends query parameters to url. Null values are skipped, and so are keys already present as
     * "key=". A null url starts as "?". For example, "a?x=1" with {x:2, y:3} gives "a?x=1&y=3".
     * Keys are never encoded.
     */
    public static String urlEncode(String url, Map<String, String> query, boolean urlEncoding) {
        if (query != null && query.size() > 0) {
            url = (url == null) ? "?" : url;
            StringBuilder sb = new StringBuilder();

            for (Map.Entry<String, String> param : query.entrySet()) {
                String key = param.getKey();
                String value = param.getValue();

                if (value == null) continue;
                // Plain substring test, so "key=" also matches inside "mykey=".
                if (url.contains(key + "=")) continue;
                if (urlEncoding) {
                    try {
                        // UTF-8 is always supported, so the catch leaves the raw value only in
                        // theory.
                        value = URLEncoder.encode(param.getValue(), UTF_8_ENCODING);
                    } catch (UnsupportedEncodingException ignore) {}
                }

                sb.append('&');
                sb.append(key);
                sb.append('=');
                sb.append(value);
            }
            // Nothing was appended when every parameter was skipped
            if (sb.length() > 0) {
                // The leading '&' becomes '?' when url has no query yet, and is dropped when url
                // already ends in '?' or '&'. Examples: "a" with {y:3} gives "a?y=3", and a null
                // url gives "?y=3".
                if (url.indexOf('?') == -1) {
                    sb.setCharAt(0, '?');
                } else if (url.endsWith("?") || url.endsWith("&")) {
                    sb.deleteCharAt(0);
                }
            }
            url += sb.toString();
        }
        return url;
    }
}
