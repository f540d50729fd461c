/*
 * Null-tolerant emptiness checks for any collection.
 */
package com.pelsarix.sdk;

import java.util.Collection;

/**
 * Collection helpers shared by the SDK.
 */
public final class CollectionUtils {

    private CollectionUtils() {
        // Throwing stops even reflective instantiation.
        throw new AssertionError();
    }

    public static boolean empty(Collection<?> collection) {
        // A null collection counts as empty.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !empty(collection);
    }
}
