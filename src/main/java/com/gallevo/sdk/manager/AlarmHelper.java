package com.gallevo.sdk.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * The SDK's wake-up alarm. While TripService runs in the foreground it keeps the SDK awake; when it
 * stops, the alarm is armed. Its broadcast goes to WakeupReceiver, which arms it again.
 */
public final class AlarmHelper {
  private static final AlarmHelper INSTANCE = new AlarmHelper();
  private static final String WAKEUP_RECEIVER = "com.gallevo.sdk.receiver.WakeupReceiver";

  private AlarmHelper() {
  }

  public static AlarmHelper getInstance() {
    return INSTANCE;
  }

  public void onTripServiceStopped(Context context) {
    setAlarm(context);
  }

  /** Arms the alarm once, fifteen minutes from now; an alarm already armed is replaced. */
  public void setAlarm(Context context) {
    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    Intent intent = new Intent().setClassName(context, WAKEUP_RECEIVER);
    PendingIntent wakeup = PendingIntent.getBroadcast(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
        SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, wakeup);
  }
}
