/*
 * Drives TripService through its start commands. calledFrom 4 and 1 move it to the foreground with
 * the Provider's maybe-in-drive and in-drive notifications. 5 uses a notification and id given as
 * extras. 3 stops it, leaves the foreground and arms an alarm. TripService.isForeground() follows
 * these steps, so its value depends on the order of the starts.
 */
package com.gallevo.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.gallevo.sdk.GallevoNotificationContainer;
import com.gallevo.sdk.GallevoNotificationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class TripServiceTest {
  /** The host's provider, created by TripService from its class name. */
  public static class Provider implements GallevoNotificationProvider {
    /**
     * Held in static fields so the test can compare the foreground notification with assertSame.
     */
    static final Notification MAYBE = notification("Maybe in drive");
    static final Notification IN_DRIVE = notification("In drive");

    @Override
    public GallevoNotificationContainer getMaybeInDriveNotificationContainer(Context context) {
      // Ids 12 and 11 tell the two provider notifications apart in the assertions.
      return new GallevoNotificationContainer(12, MAYBE);
    }

    @Override
    public GallevoNotificationContainer getInDriveNotificationContainer(Context context) {
      return new GallevoNotificationContainer(11, IN_DRIVE);
    }
  }

  private static Context context() {
    return ApplicationProvider.getApplicationContext();
  }

  private static Notification notification(String title) {
    return new Notification.Builder(context(), "trips").setContentTitle(title).build();
  }

  /**
   * Start intent carrying the command and the class name of the provider to use.
   */
  private static Intent start(int calledFrom) {
    return new Intent(context(), TripService.class)
        .putExtra("calledFrom", calledFrom)
        .putExtra("notificationProviderClassName", Provider.class.getName());
  }

  @Test
  public void goesForegroundWithEachNotificationAndStops() {
    TripService service = Robolectric.buildService(TripService.class).create().get();
    ShadowService shadow = shadowOf(service);

    service.onStartCommand(start(4), 0, 1);
    assertEquals(12, shadow.getLastForegroundNotificationId());
    assertSame(Provider.MAYBE, shadow.getLastForegroundNotification());
    assertTrue(TripService.isForeground());

    service.onStartCommand(start(1), 0, 2);
    assertEquals(11, shadow.getLastForegroundNotificationId());
    assertSame(Provider.IN_DRIVE, shadow.getLastForegroundNotification());

    Notification idle = notification("Idle");
    // calledFrom 5 takes the id and the notification from the extras instead of from the provider.
    service.onStartCommand(new Intent(context(), TripService.class)
        .putExtra("calledFrom", 5)
        .putExtra("gallevoNotificationId", 13)
        .putExtra("gallevoNotification", idle), 0, 3);
    assertEquals(13, shadow.getLastForegroundNotificationId());
    // Compared by title rather than by identity as above.
    assertEquals("Idle", shadow.getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));

    service.onStartCommand(start(3), 0, 4);
    assertTrue(shadow.isStoppedBySelf());
    assertTrue(shadow.isForegroundStopped());
    assertFalse(TripService.isForeground());
    // Stopping leaves an alarm armed, which AlarmReceiversTest reads as the WakeupReceiver alarm.
    AlarmManager alarms = (AlarmManager) context().getSystemService(Context.ALARM_SERVICE);
    assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
  }
}
