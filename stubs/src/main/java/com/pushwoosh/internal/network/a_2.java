package com.pushwoosh.internal.network;

/**
 * Stand-in for a request of the Pushwoosh SDK (not served here): an API method and its JSON body,
 * kept under a key while it waits in the SDK's request storage to be sent again.
 */
public class a_2 {
    private final String method;
    private final String body;
    long key;

    public a_2(String method, String body) {
        this.method = method;
        this.body = body;
    }

    /** The key the request is stored under. */
    public long a() {
        return key;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }
}
