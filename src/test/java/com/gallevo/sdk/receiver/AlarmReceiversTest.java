/*
 * Starting TripService with calledFrom 3 arms an alarm whose broadcast goes to WakeupReceiver.
 * Firing that broadcast, and then a boot-completed broadcast, must each arm the alarm again.
 * takeAlarm cancels every alarm it checks, so the next takeAlarm passes only if a new one was
 * armed. runBroadcasts drains both the main looper and the BackgroundExecutor looper, so work
 * posted to either has run before the check.
 */
package com.gallevo.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.gallevo.sdk.internal.BackgroundExecutor;
import com.gallevo.sdk.services.TripService;
import com.gallevo.sdk.services.TripServiceTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {
  private final Context context = ApplicationProvider.getApplicationContext();
  private final AlarmManager alarmManager =
      (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

  /** Takes the armed alarm off the alarm manager and returns its broadcast. */
  private PendingIntent takeAlarm() {
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
    assertNotNull("no alarm armed", alarm);
    PendingIntent operation = alarm.operation;
    // Cancelling leaves the manager with no alarm, which the next line confirms, so any later
    // alarm was armed anew.
    alarmManager.cancel(operation);
    assertNull(shadowOf(alarmManager).getNextScheduledAlarm());
    return operation;
  }

  private static void runBroadcasts() {
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(BackgroundExecutor.getLooper()).idle();
  }

  @Test
  public void theWakeupAlarmAndTheBootBroadcastEachArmTheAlarmAgain() throws Exception {
    TripService service = Robolectric.buildService(TripService.class).create().get();
    // calledFrom 3 is the stop command, which arms the alarm, and the intent names the provider
    // class as TripService expects.
    service.onStartCommand(new Intent(context, TripService.class).putExtra("calledFrom", 3)
        .putExtra("notificationProviderClassName", TripServiceTest.Provider.class.getName()), 0, 1);

    PendingIntent wakeup = takeAlarm();
    assertEquals(WakeupReceiver.class.getName(),
        shadowOf(wakeup).getSavedIntent().getComponent().getClassName());
    // Sends the alarm's broadcast as the alarm manager would when it fires.
    wakeup.send();
    runBroadcasts();
    takeAlarm();

    // The boot broadcast must arm the alarm once more, just as the wakeup did.
    context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    runBroadcasts();
    takeAlarm();
  }
}
