/*
 * Schedules the alarm from a broadcast. The call runs inline when already on the background
 * looper; otherwise it is posted to that looper.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.gallevo.sdk.internal.BackgroundExecutor;
import com.gallevo.sdk.manager.AlarmHelper;

/**
 * Reschedules the alarm through AlarmHelper on every broadcast, whether or not the SDK is
 * initialized, using the application context.
 */
public class SetupReceiver extends BaseReceiver {

  @Override
  protected final void onIntent(Context context, Intent intent, boolean initialized) {
    onFallbackIntent(context, intent);
  }

  @Override
  protected final void onFallbackIntent(Context context, Intent intent) {
    final Context applicationContext = context.getApplicationContext();
    // Calling inline on the background looper avoids queueing a second task behind the current
    // one.
    if (Looper.myLooper() == BackgroundExecutor.getLooper()) {
      AlarmHelper.getInstance().setAlarm(applicationContext);
      return;
    }

    // The post uses the application context, so the task holds no reference to the receiver's
    // context.
    BackgroundExecutor.post(applicationContext, new Runnable() {
      @Override
      public void run() {
        AlarmHelper.getInstance().setAlarm(applicationContext.getApplicationContext());
      }
    });
  }
}
