/*
 * Handles Bluetooth ACL connect and disconnect broadcasts. onReceiveIntent moves the work to a
 * background executor with the retry flag off, while onIntent runs it directly with the caller's
 * flag. For each valid intent the connection or disconnection is recorded as a measurement when
 * the stored connection state allows it, and the device is matched against the registered
 * vehicles. Only on connection to a matched vehicle does it go further: a retry just updates the
 * vehicle cache, while a first delivery stores the connected vehicle id, notifies the drive
 * trigger and starts a drive in the in-drive state.
 */
package com.gallevo.sdk.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.GallevoVehicleInfo;
import com.gallevo.sdk.i.BackgroundExecutor;
import com.gallevo.sdk.i.BluetoothVehicleChecker;
import com.gallevo.sdk.i.ConnectionState;
import com.gallevo.sdk.i.DetectionEvent;
import com.gallevo.sdk.i.DriveSessionManager;
import com.gallevo.sdk.i.DriveState;
import com.gallevo.sdk.i.DriveTrigger;
import com.gallevo.sdk.i.Measurement;
import com.gallevo.sdk.i.PreferencesStore;
import com.gallevo.sdk.i.VehicleMatcher;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.NetworkUtil;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.Collections;
import java.util.List;

/**
 * BluetoothConnectionStatusReceiver listens for bluetooth connect and disconnect intents and
 * performs the connect or disconnect measurement operation and triggers drive if needed.
 */
public class BluetoothConnectionStatusReceiver extends BaseReceiver {

    @Override
    protected final void onIntent(final Context context, final Intent intent, boolean isRetry) {
        handleIntent(context, intent, isRetry);
    }

    @Override
    protected final void onReceiveIntent(final Context context, final Intent intent) {
        BackgroundExecutor.execute(context, new Runnable() {
            @Override
            public final void run() {
                handleIntent(context, intent, false);
            }
        });
    }

    private static void handleIntent(Context context, Intent intent, boolean isRetry) {
        // Null intents, Bluetooth not being allowed, other actions and a missing device extra all
        // end handling with no side effects.
        if (intent == null) {
            return;
        }

        if (!NetworkUtil.isBluetoothAllowed(context)) {
            return;
        }

        final long timestamp = TimeUtils.getTimestamp();
        final String action = intent.getAction();
        if (!BluetoothDevice.ACTION_ACL_CONNECTED.equals(action) &&
            !BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            return;
        }
        boolean connected = BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction());
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            return;
        }
        String deviceMacAddress = device.getAddress();
        PreferencesStore preferencesStore = PreferencesStore.getInstance(context);
        ConnectionState connectionState = preferencesStore.getConnectionState();
        List<GallevoVehicleInfo> vehicleInfos = preferencesStore.getVehicleInfoList();

        GallevoVehicleInfo matchingVehicle = null;
        // With no registered vehicles, matching is skipped and the device counts as unmatched.
        if (!vehicleInfos.isEmpty()) {
            List<BluetoothDevice> devices = Collections.singletonList(device);
            matchingVehicle = VehicleMatcher.match(vehicleInfos, devices);
        }

        // Measurement does not depend on a vehicle match; an unmatched connection is recorded with
        // a null vehicle id.
        if (BluetoothVehicleChecker.isAllowed(connectionState)) {
            if (connected) {
                String vehicleId = null;
                if (matchingVehicle != null) {
                    vehicleId = matchingVehicle.getVehicleId();
                }
                Measurement.recordConnection(context, device, timestamp, vehicleId);
            } else {
                Measurement.recordDisconnection(context, device, timestamp);
            }
        }

        // All drive-related steps below need a matched vehicle.
        if (matchingVehicle == null) {
            return;
        }

        Logger.debug("BluetoothConnectionStatusReceiver",
                "handleIntent",
                "%s %s: %s (%s)",
                connected ? "Connected to" : "Disconnected from",
                matchingVehicle.getVehicleId(),
                deviceMacAddress,
                device.getName());

        DriveSessionManager driveSessionManager = DriveSessionManager.getInstance(context);
        // A disconnect from a matched vehicle is only logged; only connections can start a drive.
        if (driveSessionManager != null && connected) {
            // On retry, only the drive recorder's vehicle cache gets the vehicle id, and no new
            // drive is started; nothing happens if there is no drive state manager.
            if (isRetry) {
                if (driveSessionManager.getDriveStateManager() != null) {
                    driveSessionManager.getDriveStateManager().getDriveRecorder().getVehicleCache()
                            .setConnectedVehicleId(matchingVehicle.getVehicleId());
                }
                return;
            }

            if (driveSessionManager.isBluetoothDriveAllowed()) {
                Logger.debug("BluetoothConnectionStatusReceiver",
                        "handleIntent",
                        "Updated connected vehicle id to %s: %s",
                        device.getName(),
                        device.getAddress());
                preferencesStore.setConnectedVehicleId(matchingVehicle.getVehicleId());
                // Uses the same code 1 that startBluetoothDrive passes to startDrive.
                driveSessionManager.notifyDriveTrigger(context, 1);

                Logger.debug("BluetoothConnectionStatusReceiver",
                        "handleIntent",
                        "Detected trip due to bluetooth connection with associated vehicle: %s",
                        device.getName());
                startBluetoothDrive(context);
            }
        }
    }

    /**
     * Starts an in-drive session tagged with a Bluetooth trigger. If no drive state manager exists
     * after the first call, startDrive is called once more with the same arguments.
     */
    private static void startBluetoothDrive(Context parentAppContext) {
        DriveSessionManager driveSessionManager
                = DriveSessionManager.getInstance(parentAppContext);
        if (driveSessionManager == null) {
            return;
        }

        DetectionEvent detectionEvent = new DetectionEvent(DriveTrigger.Bluetooth);
        driveSessionManager.startDrive(
                1, DriveState.IN_DRIVE, null, detectionEvent);
        if (driveSessionManager.getDriveStateManager() == null) {
            driveSessionManager.startDrive(
                    1, DriveState.IN_DRIVE, null, detectionEvent);
        }
    }
}
