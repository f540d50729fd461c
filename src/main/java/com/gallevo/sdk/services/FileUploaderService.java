package com.gallevo.sdk.services;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gallevo.sdk.utilities.Logger;

/**
 * A service used for uploading files. When it is started with a notification
 * it moves itself to the foreground, and it stops itself when asked to.
 */
public class FileUploaderService extends Service {
  /**
   * The single FileUploaderService tag is used for every log line, including the start and stop
   * steps.
   */
  private static final String TAG = "FileUploaderService";

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // With START_STICKY the system may restart the service with a null intent; nothing is done
    // then and the service stays sticky.
    if (intent == null) {
      return START_STICKY;
    }

    int calledFrom = intent.getIntExtra("calledFrom", -1);
    int notificationId = intent.getIntExtra("gallevoNotificationId", -1);
    Notification notification = intent.getParcelableExtra("gallevoNotification");

    // The service goes foreground only when both a notification and a calledFrom value are
    // present.
    if (notification != null && calledFrom != -1) {
      Logger.debug(TAG, "startServiceForeground", "Making " +
              "foreground fileUploader service");
      // FLAG_ONLY_ALERT_ONCE keeps repeated starts with the same notification from alerting again.
      notification.flags = notification.flags |
          Notification.FLAG_ONLY_ALERT_ONCE;
      startForeground(notificationId, notification);
      // 2: the caller asks the service to stop
      if (calledFrom == 2) {
        Logger.debug(TAG, "stopFileUploaderService",
                "Stopping fileUploader service");
        // The service is already in the foreground at this point. stopSelf(startId) stops it only
        // if no newer start request has arrived since.
        stopSelf(startId);
      }
    }

    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onDestroy() {
    Logger.debug(TAG, "onDestroy", "FileUploader service destroyed.");
    super.onDestroy();
  }
}
