/*
 * Receives either the list of encounter reasons or the PagerException that stopped the load.
 */
package com.pelsarix.sdk;

import java.util.List;

/**
 * Result of {@link PagerSession#encounterReasons(EncounterReasonsCallback)}.
 */
public interface EncounterReasonsCallback {

    void onSuccess(List<EncounterReason> reasons);

    void onError(PagerException exception);
}
