package com.gallevo.sdk.insurance;

import android.content.Context;

import com.gallevo.sdk.GallevoOperationCallback;
import com.gallevo.sdk.i.DriveSessionManager;
import com.gallevo.sdk.i.InsurancePeriod;

/**
 * Static facade. Every method calls ensureInitialized first, then delegates with the application
 * context and passes the callback through unchanged.
 */
public final class GallevoInsurance {
    private GallevoInsurance() {
    }

    /**
     * Starts Insurance Period 1.
     *
     * @param context Application context.
     * @param callback Operation callback that will return success or failure status of the operation.
     */
    public static void startPeriod1(Context context, GallevoOperationCallback callback) {
        DriveSessionManager.ensureInitialized(context);
        // Starts period 1 without starting a drive, unlike startDriveWithPeriod1.
        DriveSessionManager.startInsurancePeriod(context.getApplicationContext(),InsurancePeriod.Period1, callback);
    }

    /**
     * Starts an insurance drive for period 1 with the internal trip id.
     *
     * @param context Application context.
     * @param callback Operation callback that will return success or failure status of the operation.
     */
    public static void startDriveWithPeriod1(Context context, GallevoOperationCallback callback) {
        DriveSessionManager.ensureInitialized(context);
        // Period 1 drives take no trip id from the caller; this fixed internal id is passed
        // instead. Periods 2 and 3 pass the caller's tripId.
        DriveSessionManager.startInsuranceDrive(context.getApplicationContext(), "com.gallevo.sdk.internal", InsurancePeriod.Period1, callback);
    }

    /**
     * Starts an insurance drive for period 2.
     *
     * @param context Application context
     * @param tripId trip Id that insurance app wants to set
     * @param callback Operation callback that will return success or failure status of the operation.
     */
    public static void startDriveWithPeriod2(Context context, String tripId, GallevoOperationCallback callback) {
        DriveSessionManager.ensureInitialized(context);
        DriveSessionManager.startInsuranceDrive(context.getApplicationContext(), tripId, InsurancePeriod.Period2, callback);
    }

    /**
     * Starts an insurance drive for period 3.
     *
     * @param context Application context
     * @param tripId Trip Id that insurance app wants to set
     * @param callback Operation callback that will return success or failure status of the operation.
     */
    public static void startDriveWithPeriod3(Context context, String tripId, GallevoOperationCallback callback) {
        DriveSessionManager.ensureInitialized(context);
        DriveSessionManager.startInsuranceDrive(context.getApplicationContext(), tripId, InsurancePeriod.Period3, callback);
    }

    /**
     * Stops the current insurance period.
     *
     * @param context Application context
     * @param callback Operation callback that will return success or failure status of the operation.
     */
    public static void stopPeriod(Context context, GallevoOperationCallback callback) {
        DriveSessionManager.ensureInitialized(context);
        // Takes no period argument and stops whichever period is current.
        DriveSessionManager.stopInsurancePeriod(context.getApplicationContext(), callback);
    }
}
