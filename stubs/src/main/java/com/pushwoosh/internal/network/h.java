package com.pushwoosh.internal.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Pushwoosh SDK's storage of pending requests (not served here): the requests
 * that could not be sent, in the order they were stored, each under its own key.
 */
public class h {
    private final Map<Long, a_2> requests = new LinkedHashMap<>();
    private long nextKey = 1;

    /** Stores a request that could not be sent and gives it its key. */
    public synchronized void add(a_2 request) {
        request.key = nextKey++;
        requests.put(request.key, request);
    }

    /** The stored requests. */
    public synchronized List<a_2> a() {
        return new ArrayList<>(requests.values());
    }

    /** Removes the request stored under the key. */
    public synchronized void a(long key) {
        requests.remove(key);
    }
}
