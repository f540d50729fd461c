/*
 * Sets the alarm through AlarmHelper on every broadcast, whether or not the SDK is initialized.
 * The call runs inline on the background looper or is posted to it from any other thread.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallevo.sdk.internal.BackgroundExecutor;
import com.gallevo.sdk.manager.AlarmHelper;

public class WakeupReceiver extends BaseReceiver {

  @Override
  protected final void onIntent(Context context, Intent intent, boolean initialized) {
    onFallbackIntent(context, intent);
  }

  @Override
  protected final void onFallbackIntent(Context context, Intent intent) {
    final Context applicationContext = context.getApplicationContext();
    if (Looper.myLooper() == BackgroundExecutor.getLooper()) {
      AlarmHelper.getInstance().setAlarm(applicationContext);
    } else {
      // The post uses the receiver's context, but the alarm itself is always set with the
      // application context.
      BackgroundExecutor.post(context, new Runnable() {
        @Override
        public void run() {
          AlarmHelper.getInstance().setAlarm(applicationContext);
        }
      });
    }
  }
}
