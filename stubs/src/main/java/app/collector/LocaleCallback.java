package app.collector;

import com.medallia.digital.mobilesdk.k_2;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): answers updateCustomLocale. */
public interface LocaleCallback {
  void onError(k_2 error);

  void onMessage(String message);
}
