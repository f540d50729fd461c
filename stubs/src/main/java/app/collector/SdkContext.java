package app.collector;

import android.content.Context;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): the context the SDK was started with (set by its init). */
public final class SdkContext {
  private static final SdkContext instance = new SdkContext();
  private Context context;

  public static SdkContext getInstance() {
    return instance;
  }

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }
}
