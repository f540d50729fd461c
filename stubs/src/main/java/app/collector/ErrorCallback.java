package app.collector;

import com.medallia.digital.mobilesdk.k_2;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): answers a call that only reports failure. */
public abstract class ErrorCallback {
  public abstract void onError(k_2 error);
}
