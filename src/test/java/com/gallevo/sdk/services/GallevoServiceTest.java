/*
 * A thread blocks on DriveSessionManager.pendingCommandLock, and starting GallevoService with
 * calledFrom 1 must wake it. onStartCommand must also answer START_STICKY.
 */
package com.gallevo.sdk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Service;
import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import com.gallevo.sdk.drive.DriveSessionManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class GallevoServiceTest {
  @Test
  public void startWakesTheCallerWaitingOnAPendingCommand() throws Exception {
    Thread caller = new Thread(() -> {
      synchronized (DriveSessionManager.pendingCommandLock) {
        try {
          DriveSessionManager.pendingCommandLock.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    });
    caller.start();
    // Polls until the thread is waiting, so the service's wake-up cannot come before the wait and
    // be missed.
    while (caller.getState() != Thread.State.WAITING) {
      Thread.sleep(5);
    }

    Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GallevoService.class)
        .putExtra("calledFrom", 1);
    ServiceController<GallevoService> controller =
        Robolectric.buildService(GallevoService.class, intent).create();
    assertEquals(Service.START_STICKY, controller.get().onStartCommand(intent, 0, 1));
    // Waits up to five seconds; a thread still alive after that was never woken.
    caller.join(5000);
    assertFalse(caller.isAlive());
    // Destroys the service so it does not outlive the test.
    controller.destroy();
  }
}
