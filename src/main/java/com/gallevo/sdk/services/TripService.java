/*
 * Keeps the service in the foreground with a notification chosen by state (maybe in drive, in
 * drive, idle), driven by the calledFrom extra of each start intent. Notifications come either
 * from a host GallevoNotificationProvider class, loaded by the name passed in the intent, or
 * directly from the intent. The static fields foreground and notificationType are shared across
 * starts and read through isForeground. Each handled start ends by waking every thread waiting on
 * DriveSessionManager.inMemoryLock.
 */
package com.gallevo.sdk.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.gallevo.sdk.GallevoNotificationContainer;
import com.gallevo.sdk.GallevoNotificationProvider;
import com.gallevo.sdk.drive.DriveSessionManager;
import com.gallevo.sdk.manager.AlarmHelper;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.ManifestUtil;
import com.gallevo.sdk.utilities.NetworkUtil;
import com.gallevo.sdk.utilities.ReflectionUtil;

/**
 * A service responsible for moving the gallevo services to foreground with a
 * notification that matches the current state: maybe in drive, in drive or
 * idle.
 */
public class TripService extends Service {

  private enum NotificationType {
    MAYBE_IN_DRIVE,
    IN_DRIVE,
    IDLE
  }

  private static final String TAG = "TripService";
  /**
   * Set to true only in startForegroundNotification, and reset to false by the stop command
   * (calledFrom 3) and by onDestroy.
   */
  private static boolean foreground = false;
  /**
   * The notification type last shown. It stays null until a foreground start and is reset to null
   * on stop. onDestroy leaves it as it is.
   */
  private static NotificationType notificationType = null;

  public static boolean isForeground() {
    return foreground;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.debug(TAG, "onStartCommand", "Started Trip Service");

    // A sticky restart delivers a null intent, which returns before the inMemoryLock notify at the
    // end of this method.
    if (intent == null) {
      return START_STICKY;
    }

    if (!ManifestUtil.isTripServiceEnabled(this)) {
      Logger.debug(TAG, "onStartCommand", "Start Trip Service called even though " +
          "it's disabled in manifest");
      return START_STICKY;
    }

    int calledFrom = intent.getIntExtra("calledFrom", -1);

    String notificationProviderClassName = intent.getStringExtra(
        "notificationProviderClassName");
    // 1 and 2 go in drive, 3 stops the service, 4 goes maybe in drive and
    // 5 goes idle with the notification passed in the intent.
    switch (calledFrom) {
      case 1:
        startInDrive(notificationProviderClassName);
        break;
      case 2:
        startInDrive(notificationProviderClassName);
        break;
      case 4:
        startForegroundForType(NotificationType.MAYBE_IN_DRIVE,
            notificationProviderClassName);
        break;
      case 3:
        // Before stopping, the service is brought to the foreground once more. It keeps the
        // current type, and uses IN_DRIVE when there is none or it is IDLE. For example, a stop
        // during MAYBE_IN_DRIVE re-posts the maybe-in-drive notification. An IllegalStateException
        // thrown from startForegroundForType skips the stop steps below.
        if (NetworkUtil.isMaybeInDriveEnabled()) {
          NotificationType newNotificationType;
          if (notificationType == null ||
              notificationType == NotificationType.IDLE) {
            newNotificationType = NotificationType.IN_DRIVE;
          } else {
            newNotificationType = notificationType;
          }
          startForegroundForType(newNotificationType,
              notificationProviderClassName);
        }

        foreground = false;
        notificationType = null;
        AlarmHelper.getInstance().onTripServiceStopped(this);
        Logger.debug(TAG, "stopTripService", "Stopping trip service");
        // stopSelf(startId) ends the service only if startId is the latest start.
        // stopForeground(true) then also removes the notification.
        stopSelf(startId);
        stopForeground(true);
        break;
      case 5:
        // This case uses the intent's own notification and id, with no provider. The notification
        // is dereferenced in startForegroundNotification, so the intent is expected to carry it.
        int notificationId = intent.getIntExtra("gallevoNotificationId", -1);
        Notification notification = intent.getParcelableExtra(
            "gallevoNotification");

        NotificationType notificationTypeToSet = NotificationType.IDLE;

        if (ManifestUtil.isTripServiceEnabled(this)) {
          notificationType = notificationTypeToSet;
          startForegroundNotification(notificationId, notification);
        } else {
          Logger.debug(TAG, "startDefaultServiceForeground", "ignoring startForeground call.");
        }
        break;
    }

    // This runs after every calledFrom value, including unknown ones such as -1, which match no
    // case.
    synchronized (DriveSessionManager.inMemoryLock) {
      // wake up all the callers waiting on this lock.
      DriveSessionManager.inMemoryLock.notifyAll();
    }

    return START_STICKY;
  }

  private void startInDrive(String notificationProviderClassName) {
    startForegroundForType(NotificationType.IN_DRIVE,
        notificationProviderClassName);
  }

  private void startForegroundNotification(
      int notificationId,
      Notification notification
  ) {
    // The flag is raised before startForeground, so readers of isForeground see true even while
    // the call is in progress.
    foreground = true;
    Logger.debug(TAG, "startServiceForeground", "Making foreground service");
    // FLAG_ONLY_ALERT_ONCE keeps repeated posts under the same id from sounding or vibrating
    // again.
    notification.flags = notification.flags |
        Notification.FLAG_ONLY_ALERT_ONCE;
    startForeground(notificationId, notification);
  }

  private void startForegroundForType(
      NotificationType type,
      String notificationProviderClassName
  ) {
    // The service goes to the foreground only when it has a non-null container with a
    // notification. Otherwise it throws an IllegalStateException that names the provider method
    // which returned null. The one exception is a maybe-in-drive request while that mode is
    // disabled, which does nothing.
    if (ManifestUtil.isTripServiceEnabled(this)) {

      GallevoNotificationContainer notificationContainer =
          createNotificationContainer(this, type, notificationProviderClassName);

      if (notificationContainer != null &&
          notificationContainer.getNotification() != null) {
        notificationType = type;
        startForegroundNotification(notificationContainer.getId(),
            notificationContainer.getNotification());
      } else {
        // With maybe-in-drive disabled, createNotificationContainer never calls the provider for
        // this type and returns null. The service then stays in its current state.
        if (!NetworkUtil.isMaybeInDriveEnabled() && type == NotificationType.MAYBE_IN_DRIVE) {
          // The maybe in drive notification is not requested in this case,
          // so a missing container is expected.
        } else {
          String errorMessage;
          switch (type) {
            case MAYBE_IN_DRIVE:
              errorMessage = String.format("%s returned null. Can't create foreground notification.",
                  "getMaybeInDriveNotificationContainer"
              );
              break;
            case IN_DRIVE:
              errorMessage = String.format("%s returned null. Can't create foreground notification.",
                  "getInDriveNotificationContainer"
              );
              break;
            // IDLE lands here, because no provider method exists for it. The stop command maps
            // IDLE to IN_DRIVE before calling this method.
            default:
              throw new IllegalStateException(
                  "Unknown notification type requested " + type);
          }
          throw new IllegalStateException(errorMessage);
        }
      }
    } else {
      Logger.debug(TAG, "startDefaultServiceForeground", "ignoring startForeground call.");
    }
  }


  /**
   * Returns null when type or the class name is null, when the class is not found, or when the
   * provider yields no container. A class that is not a GallevoNotificationProvider throws
   * ClassCastException, which is not caught here.
   */
  private GallevoNotificationContainer createNotificationContainer(
      Context context, NotificationType type, String providerClassName
  ) {
    if (type == null) {
      return null;
    }

    GallevoNotificationProvider notificationProvider = null;
    if (providerClassName != null) {
      try {
        // The provider class is resolved through this service's own class loader.
        Class<?> notificationProviderClass = getClass().getClassLoader()
            .loadClass(providerClassName);
        notificationProvider = (GallevoNotificationProvider)
            ReflectionUtil.newInstance(notificationProviderClass);
      } catch (ClassNotFoundException exception) {
        /* fall through */
      }
    }

    // This is also reached when providerClassName is null.
    if (notificationProvider == null) {
      Logger.error(TAG, "getNotificationContainer", "Unable to instantiate GallevoNotificationProvider class");
      return null;
    }

    GallevoNotificationContainer notificationContainer = null;
    String attemptedNotificationCallback = null;

    switch (type) {
      case IN_DRIVE:
        notificationContainer = notificationProvider
            .getInDriveNotificationContainer(context);
        attemptedNotificationCallback = "getInDriveNotificationContainer";
        break;
      case MAYBE_IN_DRIVE:
        if (NetworkUtil.isMaybeInDriveEnabled()) {
          notificationContainer = notificationProvider
              .getMaybeInDriveNotificationContainer(context);
          attemptedNotificationCallback = "getMaybeInDriveNotificationContainer";
        }
        break;
      case IDLE:
        break;
      default:
        Logger.debug(TAG, "getNotificationContainer", "Unsupported notification type: %s", type.name());
    }

    // Only a provider call that was actually made is logged. IDLE and a disabled maybe-in-drive
    // mode return null without a log entry.
    if (attemptedNotificationCallback != null && notificationContainer == null) {
      Logger.error(TAG, "getNotificationContainer",
          "Sdk cannot move into foreground. GallevoNotificationProvider.%s call returns null.",
          attemptedNotificationCallback
      );
    }

    return notificationContainer;
  }

  @Override
  public void onDestroy() {
    foreground = false;
    Logger.debug(TAG, "onDestroy", "Trip Service destroyed.");
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
