/*
 * Contract that takes an accepted flag and returns an Observable of Boolean results.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

public interface AcceptedTermsOfServiceTask {
  Observable<Boolean> exec(boolean accepted);
}
