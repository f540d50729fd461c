/*
 * Receives the unread message count, or the PagerException when fetching it fails.
 */
package com.pelsarix.sdk;

/**
 * Result of {@link PagerSession#unreadMessagesCount(UnreadMessagesCountCallback)}.
 */
public interface UnreadMessagesCountCallback {

    void onSuccess(int unreadCount);

    void onError(PagerException exception);
}
