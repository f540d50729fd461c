/*
 * Builds an Rx function that posts a rating request map to the API under the id of the triage the
 * function is given.
 */
package com.pelsarix.sdk;

import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

import java.util.Map;

public final class RateFeedbackTask {

    public final RxPagerApi api;

    public RateFeedbackTask(RxPagerApi api) {
        this.api = api;
    }

    private MaybeSource rateTriage(Map<String, Object> request, TriageResponse triage) {
        return api.rate(triage.triage().id(), request);
    }

    /**
     * The returned function captures request, so every triage it is applied to sends that same
     * map.
     */
    public Function<TriageResponse, MaybeSource<Boolean>> send(Map<String, Object> request) {
        return triage -> rateTriage(request, triage);
    }
}
