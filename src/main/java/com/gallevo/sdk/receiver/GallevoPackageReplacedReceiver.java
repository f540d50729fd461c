/*
 * Re-checks the SDK setup after the app package is replaced and then reconnects. The broadcast is
 * kept open with goAsync, and the work runs on the background executor. If the stored receiver or
 * notification provider settings fail their checks, the SDK is torn down. If the stored config
 * schema fails its check, the service is started and the config is fetched before connections are
 * set up. Otherwise connections are set up at once.
 */
package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.internal.BackgroundExecutor;
import com.gallevo.sdk.internal.BluetoothVehicleChecker;
import com.gallevo.sdk.internal.DriveSessionManager;
import com.gallevo.sdk.internal.MainThreadTask;
import com.gallevo.sdk.internal.PreferencesStore;
import com.gallevo.sdk.internal.ResultCallback;
import com.gallevo.sdk.services.ServiceController;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.PowerUtils;

public class GallevoPackageReplacedReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, Intent intent) {
    if (intent != null) {
      String action = intent.getAction();

      if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
        // goAsync keeps the broadcast alive after onReceive returns, so the posted task can run;
        // the result is finished in onComplete.
        final PendingResult result = goAsync();
        Logger.info("GallevoPackageReplacedReceiver", "onReceive",
            "Received package updated intent");

        BackgroundExecutor.post(context, new MainThreadTask() {
          @Override
          public void run() {
            checkSdkConfigSchemaVersionAndSetupConnections(context);
          }

          @Override
          public void onComplete() {
            result.finish();
          }
        });
      }
    }
  }

  /**
   * Checks run in a fixed order: receiver validity, then notification provider, then config
   * schema. The first failure decides the path, and a teardown ends the method.
   */
  private void checkSdkConfigSchemaVersionAndSetupConnections(final Context context) {
    final Context applicationContext = context.getApplicationContext();
    DriveSessionManager driveSessionManager = DriveSessionManager.getInstance(applicationContext);
    if (driveSessionManager == null) {
      return;
    }
    PreferencesStore preferencesStore = driveSessionManager.getPreferences();
    // An invalid receiver or notification provider tears the SDK down instead of reconnecting.
    if (!preferencesStore.isBroadcastReceiverValid()) {
      Logger.error("GallevoPackageReplacedReceiver",
          "checkSdkConfigSchemaVersionAndSetupConnections",
          "Unable to instantiate GallevoBroadcastReceiver class. Tearing down the sdk.");
      driveSessionManager.tearDown(context);
      return;
    }
    if (!preferencesStore.isNotificationProviderValid(context)) {
      Logger.error("GallevoPackageReplacedReceiver",
          "checkSdkConfigSchemaVersionAndSetupConnections",
          "Unable to instantiate GallevoNotificationProvider class. Tearing down the sdk.");
      driveSessionManager.tearDown(context);
      return;
    }

    if (!BluetoothVehicleChecker.isSchemaVersionValid(preferencesStore.getSdkConfig())) {
      Logger.info("GallevoPackageReplacedReceiver",
          "checkSdkConfigSchemaVersionAndSetupConnections",
          "SdkConfig schema version invalid, starting trip service");
      // The service is started before the fetch so it is running while the config loads; the
      // callback stops it again only if no drive became active.
      ServiceController.start(context, 4);
      driveSessionManager.getConfigManager().fetch(new ResultCallback() {
        @Override
        public void onConfigReady(Object config) {
          PowerUtils.refresh(applicationContext);
          // Connection setup is posted back to the background executor rather than run inside the
          // fetch callback, and the session manager is looked up again there.
          BackgroundExecutor.post(applicationContext, new Runnable() {
            @Override
            public void run() {
              DriveSessionManager driveSessionManager =
                  DriveSessionManager.getInstance(applicationContext);
              driveSessionManager.setupConnections();
              if (driveSessionManager.getActiveDrive() == null) {
                ServiceController.stop(applicationContext);
              }
            }
          });
        }
      });
      return;
    }
    // A valid schema skips the fetch and sets up connections straight away.
    driveSessionManager.setupConnections();
  }
}
