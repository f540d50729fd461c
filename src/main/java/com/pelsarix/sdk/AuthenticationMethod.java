/*
 * Contract for a login strategy that adds its work to the caller's disposables and reports the
 * outcome through a callback.
 */
package com.pelsarix.sdk;

import io.reactivex.disposables.CompositeDisposable;

public interface AuthenticationMethod {
  /**
   * Create an authenticatable {@link PagerSession}.
   */
  void authenticate(CompositeDisposable disposables, final AuthenticationCallback authCallback);

  String mode();
}
