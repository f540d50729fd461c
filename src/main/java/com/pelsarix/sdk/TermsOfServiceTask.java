/*
 * Supplies the terms content paired with the current user's profile, as an observable of pairs.
 */
package com.pelsarix.sdk;

import androidx.core.util.Pair;

import io.reactivex.Observable;

public interface TermsOfServiceTask {
  Observable<Pair<TermsAndConditionsResponse, MeResponse>> exec();
}
