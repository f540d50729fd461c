/*
 * Processes geofence transition intents from the Play services location API. onReceiveIntent
 * starts the service controller, then runs handleIntent in the background with the retry flag
 * taken from whether a drive is active, and once done stops the controller unless a drive state
 * manager exists. handleIntent checks the event, passes any triggering location to the breach
 * handler and records whether the device is in a geofence. When the call is not a retry, it starts
 * a maybe-in-drive session and saves an accurate breach location. Both paths then signal an EXIT
 * transition.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.i.BackgroundExecutor;
import com.gallevo.sdk.i.DetectionEvent;
import com.gallevo.sdk.i.DriveSessionManager;
import com.gallevo.sdk.i.DriveState;
import com.gallevo.sdk.i.DriveTrigger;
import com.gallevo.sdk.i.GeofenceState;
import com.gallevo.sdk.i.MainThreadTask;
import com.gallevo.sdk.manager.GeofenceBreachHandler;
import com.gallevo.sdk.manager.GeofenceManager;
import com.gallevo.sdk.manager.dataprovider.GeofenceTransitionType;
import com.gallevo.sdk.services.ServiceController;
import com.gallevo.sdk.utilities.LocationConverter;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.List;

/**
 * {@link GeofenceReceiver} receives geofence transition intents. It hands the breach location
 * to the geofence breach handler and, unless the flag passed in is set, tries to detect a
 * trip started by the geofence breach.
 */
public class GeofenceReceiver extends BaseReceiver {

    @Override
    protected final void onIntent(Context context, Intent intent, boolean isRetry) {
        handleIntent(context, intent, isRetry);
    }

    @Override
    protected final void onReceiveIntent(final Context context, final Intent intent) {
        // Starts the controller before the background work; onFinished stops it only when no drive
        // state manager exists, so it keeps running during a drive.
        ServiceController.start(context, 4);
        BackgroundExecutor.execute(context, new MainThreadTask() {
            @Override
            public final void run() {
                // An active drive sends the intent down the retry path, so no second drive is
                // started.
                handleIntent(context, intent, GeofenceReceiver.isDriveActive(context));
            }

            @Override
            public final void onFinished() {
                DriveSessionManager driveSessionManager = DriveSessionManager.getInstance(context);
                if (driveSessionManager == null || driveSessionManager.getDriveStateManager() ==
                        null) {
                    ServiceController.stop(context);
                }
            }
        });
    }

    private static void handleIntent(Context context, Intent intent, boolean isRetry) {
        DriveSessionManager driveSessionManager = DriveSessionManager.getInstance(context);
        // Without a session manager, or with geofencing disabled, the intent is ignored and no
        // state changes.
        if (driveSessionManager == null) {
            return;
        }
        if (!driveSessionManager.isGeofencingEnabled()) {
            return;
        }
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        // A null event, an error event and an invalid transition each reset the last geofence
        // timestamp to -1 before returning.
        if (event == null) {
            Logger.debug("GeofenceReceiver",
                    "handleIntent",
                    "Geofencing event is null from the intent");
            driveSessionManager.getDriverInfo().setLastGeofenceTimestamp(-1);
            return;
        }
        if (event.hasError()) {
            Logger.debug("GeofenceReceiver",
                    "handleIntent",
                    "GeofencingEvent error: %d",
                    event.getErrorCode());
            driveSessionManager.getDriverInfo().setLastGeofenceTimestamp(-1);
            return;
        }
        int geofenceTransition = event.getGeofenceTransition();

        // Only enter and exit are accepted; any other transition, such as dwell, is rejected.
        if (geofenceTransition != Geofence.GEOFENCE_TRANSITION_ENTER &&
                geofenceTransition != Geofence.GEOFENCE_TRANSITION_EXIT) {
            Logger.error("GeofenceReceiver",
                    "handleIntent",
                    "Geofence transition invalid type: %d",
                    geofenceTransition);
            driveSessionManager.getDriverInfo().setLastGeofenceTimestamp(-1);
            return;
        }

        GeofenceManager.GeofenceTransition transition =
            GeofenceManager.GeofenceTransition.fromValue(geofenceTransition);

        // The triggering location can be missing, and then the breach handler is not called.
        GPS geofenceLocation = toGps(event.getTriggeringLocation());

        GeofenceBreachHandler geofenceBreachHandler = driveSessionManager.getGeofenceBreachHandler();

        if (geofenceLocation != null) {
            // Rebuilds the fix with the time it was received here, leaving the other fields
            // unchanged.
            geofenceLocation = new GPS.Builder(geofenceLocation)
                    .setReceivedAtTimestamp(TimeUtils.getTimestamp()).build();

            Logger.debug("GeofenceReceiver",
                    "handleIntent",
                    "Geofence breach at lat: %f, long: %f with speed: %f, hz acc: %d, transition type: %s",
                    geofenceLocation.latitude,
                    geofenceLocation.longitude,
                    geofenceLocation.rawSpeed,
                    geofenceLocation.horizontalAccuracy,
                    transition);
            // The breach is handled for enter and exit alike, with the transition mapped to the
            // handler's own type.
            geofenceBreachHandler.breach(context,
                    geofenceLocation,
                    GeofenceManager.getTransitionType(transition));
        } else {
            Logger.debug("GeofenceReceiver",
                    "handleIntent",
                    "Geofence breach location is null with transition type: %s",
                    transition);
        }

        List<Geofence> triggeringGeofences = event.getTriggeringGeofences();
        if (triggeringGeofences != null) {
            for (Geofence geofence: triggeringGeofences) {
                Logger.debug("GeofenceReceiver",
                        "handleIntent",
                        "Triggering Geofence: %s",
                        geofence.toString());
            }
        } else {
            Logger.debug("GeofenceReceiver", "handleIntent", "Triggering Geofences: null");
        }

        // The in-geofence flag is set from whether a location was present, not from the enter or
        // exit transition.
        GeofenceState.setInGeofence(context, geofenceLocation != null);

        if (isRetry) {
            // A retry only signals the EXIT transition and saves no location.
            geofenceBreachHandler.transition(context, GeofenceTransitionType.EXIT, true);
        } else {
            Logger.debug("GeofenceReceiver",
                    "handleIntent",
                    "Detected potential auto trip by geofence breach");
            startGeofenceDrive(context);
            // EXIT is signalled here even when the received transition was an enter.
            geofenceBreachHandler.transition(context, GeofenceTransitionType.EXIT, true);

            // Save the breach location only if it is known and accurate enough
            if (geofenceLocation != null &&
                    geofenceLocation.horizontalAccuracy <= 65) {
                // The accuracy limit is inclusive: an accuracy of 65 is saved, while 66 is not.
                Logger.debug("GeofenceReceiver", "handleIntent", "Saving geofence breach location");
                geofenceBreachHandler.saveLocation(context, geofenceLocation);
            }
        }
    }

    /**
     *  Converts {@link Location} to {@link GPS}
     * @param location the location to convert, may be null
     * @return {@link GPS}, or null if the location is null
     */
    private static GPS toGps(Location location) {
        // Null passes through as null, so callers must check the result.
        return location == null ? null : LocationConverter.fromLocation(location);
    }

    /**
     * Starts a maybe-in-drive session tagged with a geofence-breach trigger, using the same code 4
     * given to ServiceController.start. If no drive state manager exists after the first call,
     * startDrive is called once more with the same arguments.
     */
    private static void startGeofenceDrive(Context parentAppContext) {
        DriveSessionManager driveSessionManager = DriveSessionManager.getInstance(parentAppContext);
        if (driveSessionManager == null) {
            return;
        }
        DetectionEvent detectionEvent = new DetectionEvent(DriveTrigger.GeofenceBreach);
        driveSessionManager.startDrive(4, DriveState.MAYBE_IN_DRIVE, null, detectionEvent);
        if (driveSessionManager.getDriveStateManager() == null) {
            driveSessionManager.startDrive(4, DriveState.MAYBE_IN_DRIVE, null, detectionEvent);
        }
    }
}
