/*
 * Sends the user's terms-consent choice through the repository and emits the consentOfCare value
 * of the returned profile; the work subscribes on the IO scheduler.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class RealAcceptedTermsOfServiceTask implements AcceptedTermsOfServiceTask {

    public final TermsOfServiceRepository tosRepository;

    public RealAcceptedTermsOfServiceTask(TermsOfServiceRepository tosRepository) {
        this.tosRepository = tosRepository;
    }

    @Override public Observable<Boolean> exec(boolean consent) {
        return tosRepository.agreeTermsAndConditions(consent)
                .map(MeResponse::consentOfCare)
                .subscribeOn(Schedulers.io());
    }
}
