package com.pelsarix.sdk;

/**
 * Result of the session calls that load or create an {@link Encounter}.
 */
public interface EncounterCallback {

    void onSuccess(Encounter encounter);

    void onError(PagerException exception);
}
