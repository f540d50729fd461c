package com.gallevo.sdk.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallevo.sdk.drive.DriveSessionManager;
import com.gallevo.sdk.utilities.Logger;

/**
 * A started service that wakes up the callers waiting on the pending command
 * lock when it is started.
 */
public class GallevoService extends Service {
  private static final String TAG = "GallevoService";

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.debug(TAG, "onStartCommand", "Gallevo Service started.");

    // A restart without an intent is handled like calledFrom 1.
    int calledFrom = intent == null ? 1 :
        intent.getIntExtra("calledFrom", -1);

    // Only calledFrom 1 does anything. A missing extra (-1) or any other value just keeps the
    // service sticky.
    switch (calledFrom) {
      case 1:
        // The lock's monitor must be held to call notifyAll. Without it,
        // IllegalMonitorStateException is thrown.
        synchronized (DriveSessionManager.pendingCommandLock) {
          // wake up all the callers waiting on this lock.
          DriveSessionManager.pendingCommandLock.notifyAll();
        }
        break;
    }

    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }


  @Override
  public void onDestroy() {
    Logger.debug(TAG, "onDestroy", "Gallevo Service destroyed.");
    super.onDestroy();
  }
}
