/*
 * Reads keys from KeysRepository on the IO scheduler when subscribed; a null result completes the
 * Maybe without a value.
 */
package com.pelsarix.sdk;

import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

public final class RealKeysTask implements GetKeysTask {

  public final KeysRepository keysRepository;

  public RealKeysTask(KeysRepository keysRepository) {
    this.keysRepository = keysRepository;
  }

  @Override public io.reactivex.Maybe<Keys> exec() {
    return Maybe.fromCallable(keysRepository::get).subscribeOn(Schedulers.io());
  }
}
