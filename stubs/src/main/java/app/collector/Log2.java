package app.collector;

import android.util.Log;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): the SDK's log. */
public final class Log2 {
  private static final String TAG = "MedalliaSDK";

  public static void debug(String message) {
    Log.d(TAG, String.valueOf(message));
  }

  public static void i(String message) {
    Log.i(TAG, String.valueOf(message));
  }

  public static void error(String message) {
    Log.e(TAG, String.valueOf(message));
  }
}
