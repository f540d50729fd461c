package com.medallia.digital.mobilesdk;

/**
 * Part of the Medallia Digital SDK stand-in (see l_2): how the SDK answers a call, onSuccess or
 * onError. The project's app.collector.ResultCallback is this type.
 */
public interface SdkResultCallback {
  void onSuccess();

  void onError(k_2 error);
}
