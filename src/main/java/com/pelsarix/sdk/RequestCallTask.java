/*
 * Requests a call using a free-text description and returns the result as an Observable of untyped
 * items.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

public interface RequestCallTask {
  Observable<Object> exec(String description);
}
