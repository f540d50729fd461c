/*
 * Starting FileUploaderService with calledFrom 1 puts it in the foreground under the notification
 * id and notification passed as extras, with FLAG_ONLY_ALERT_ONCE set. A later start with
 * calledFrom 2 makes it stop itself.
 */
package com.gallevo.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class FileUploaderServiceTest {
  /**
   * Each call builds a new notification without the alert-once flag, so a flag found later was set
   * by the service.
   */
  private static Intent start(int calledFrom) {
    Notification notification =
        new Notification.Builder(ApplicationProvider.getApplicationContext(), "uploads").build();
    return new Intent(ApplicationProvider.getApplicationContext(), FileUploaderService.class)
        .putExtra("calledFrom", calledFrom)
        .putExtra("gallevoNotificationId", 7)
        .putExtra("gallevoNotification", notification);
  }

  @Test
  public void goesForegroundWithItsNotificationAndStopsWhenAsked() {
    FileUploaderService service =
        Robolectric.buildService(FileUploaderService.class, start(1)).create().startCommand(0, 1).get();
    ShadowService shadow = shadowOf(service);
    assertEquals(7, shadow.getLastForegroundNotificationId());
    assertTrue((shadow.getLastForegroundNotification().flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
    assertFalse(shadow.isStoppedBySelf());

    service.onStartCommand(start(2), 0, 2);
    assertTrue(shadow.isStoppedBySelf());
  }
}
