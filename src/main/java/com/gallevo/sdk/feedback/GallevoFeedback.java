package com.gallevo.sdk.feedback;

import android.content.Context;

import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.i.DriveSessionManager;

/**
 * Static entry points only. The private constructor prevents instances.
 */
public final class GallevoFeedback {

    private GallevoFeedback() {
    }

    /**
     * Label given to a trip. CAR and NOT_CAR leave driver and passenger unspecified, unlike
     * CAR_DRIVER and CAR_PASSENGER.
     */
    public enum DriveCategory {
        /**
         * Labeled a car drive, without specifying the mode of the driver
         */
        CAR,

        /**
         * Labeled as car driver.
         */
        CAR_DRIVER,

        /**
         * Labeled as car passenger.
         */
        CAR_PASSENGER,

        /**
         * Labeled as train.
         */
        TRAIN,

        /**
         * Labeled as bus.
         */
        BUS,

        /**
         * Labeled as bicycle.
         */
        BICYCLE,

        /**
         * Labeled as on foot.
         */
        FOOT,

        /**
         * Labeled as motorcycle.
         */
        MOTORCYCLE,

        /**
         * Labeled as in a public ground transportation.
         **/
        TRANSIT,

        /**
         * Labeled as in a public air transportation flight.
         */
        FLIGHT,

        /**
         * Labeled as not a valid drive.
         */
        INVALID,

        /**
         * Labeled as not a car drive, without specifying the mode of the driver.
         **/
        NOT_CAR,

        /**
         * Labeled as another mode.
         */
        OTHER
    }

    /**
     * Provide feedback back to Gallevo on a trip.
     *
     * @param context Application context.
     * @param tripId the id of the trip
     * @param driveCategory the traveler and transportation mode of the trip
     */
    public static void addDriveCategory(Context context,
                                        String tripId,
                                        DriveCategory driveCategory) {
        // ensureInitialized receives the context as passed and runs before the feedback call. The
        // feedback call then gets the application context, so a shorter-lived Activity context is
        // not handed on.
        DriveSessionManager.ensureInitialized(context);
        DriveSessionManager.addDriveCategory(context.getApplicationContext(), tripId, driveCategory);
    }

    /**
     * Provide feedback to Gallevo on an event
     *
     * @param context Application context.
     * @param tripId the id of the trip.
     * @param eventTimestamp the timestamp of the event.
     * @param eventType the event type.
     * @param isFalse whether the event is false.
     */
    public static void addEventOccurrence(Context context,
                                          String tripId,
                                          long eventTimestamp,
                                          GallevoEventType eventType,
                                          boolean isFalse) {
        DriveSessionManager.ensureInitialized(context);
        // eventTimestamp selects the event within the trip that the feedback applies to. isFalse
        // set to true marks that detection as false.
        DriveSessionManager.addEventOccurrence(
                context.getApplicationContext(), tripId, eventTimestamp, eventType, isFalse);
    }
}
