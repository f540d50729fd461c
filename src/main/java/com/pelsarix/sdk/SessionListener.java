package com.pelsarix.sdk;

/**
 * Receives the changes of a {@link PagerSession}: encounters created or updated, and the end of
 * the session.
 */
public interface SessionListener {

    void onCreateEncounter(PagerSession pagerSession, Encounter encounter);

    void onUpdateEncounter(PagerSession pagerSession, Encounter encounter);

    void onSessionInvalid(PagerSession pagerSession);
}
