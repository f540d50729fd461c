/*
 * Backend operations that return nothing and report their outcome through the callback passed in;
 * cancelOperations alone takes no callback.
 */
package com.pelsarix.sdk;

/**
 * The calls a {@link PagerSession} makes on the Pager backend.
 */
public interface PagerClient {

    void cancelOperations();

    /**
     * Unlike the other calls, creating an encounter is also given the calling session and an
     * address.
     */
    void createEncounter(PagerSession pagerSession, EncounterConfig encounterConfig,
                         AddressResponse address, EncounterCallback callback);

    void currentEncounter(EncounterCallback callback);

    void encounterById(String encounterId, EncounterCallback callback);

    void encounterReasons(EncounterReasonsCallback callback);

    void logout(LogoutCallback callback);

    void unreadMessagesCount(UnreadMessagesCountCallback callback);

    void updatePushNotificationToken(String token, Pager.UpdatePushNotificationTokenCallback callback);
}
