/*
 * Routes each incoming broadcast intent to one of the abstract drive or accident callbacks that an
 * app subclass implements; the tests run in a fixed order and only the first matching branch runs.
 * Drive start, resume, accident and settings payloads come from the intent itself. Drive end and
 * drive analyzed payloads are looked up in DriveInfoRegistry by drive id and driver id. Mock
 * actions build their payloads from the intent or from a MockDriveSession. After dispatch, the
 * intent gets start and end timestamps and is handed to PublicCallbackSender on a background
 * executor, unless a drive end or analyzed payload was missing.
 */
package com.gallevo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.data.TripEventType;
import com.gallevo.sdk.i.AccidentCallbackType;
import com.gallevo.sdk.i.BackgroundExecutor;
import com.gallevo.sdk.i.DriveSessionManager;
import com.gallevo.sdk.i.MockDriveSession;
import com.gallevo.sdk.manager.DriveInfoRegistry;
import com.gallevo.sdk.receiver.PublicCallbackSender;
import com.gallevo.sdk.utilities.IntentParser;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.TimeUtils;

/** Broadcasts received during Drive and Accident events are handled by this broadcast receiver. */
public abstract class GallevoBroadcastReceiver extends BroadcastReceiver {
    /**
     * Tag passed to every Logger.log call in this receiver.
     */
    private static final String TAG = "GallevoBroadcastReceiver";

    /**
     * Final, so subclasses cannot change the routing and only supply callbacks; the timing and
     * forwarding at the end wrap whichever callback ran.
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // A null intent returns before any timestamp is taken, so nothing is forwarded.
        if (intent == null) {
            return;
        }

        // Callback timestamps are reported unless a drive end or drive analyzed info is missing.
        boolean callbackFinished = true;
        // Taken before parsing, so the gap between start and end covers the parsing plus the
        // subclass callback.
        final long startTimestamp = TimeUtils.getTimestamp();

        // A missing start payload is only logged; callbackFinished stays true, so the intent is
        // still forwarded.
        if (IntentParser.isDriveStart(intent)) {
            DriveStartInfo driveStartInfo = IntentParser.getDriveStartInfo(intent);
            if (driveStartInfo != null) {
                Logger.log(TAG, "onHandleIntent", "Invoking onDriveStart");
                onDriveStart(context, driveStartInfo);
            } else {
                Logger.log(TAG, "onHandleIntent", "DriveStartInfo is null");
            }
        } else if (IntentParser.isDriveEnd(intent)) {
            // The end payload is not carried in the intent: it is fetched from the registry by
            // drive id, the "driver_id" extra and TRIP_END. The cast expects the registry to
            // return an EstimatedDriveInfo for that type.
            EstimatedDriveInfo driveEndInfo = (EstimatedDriveInfo) DriveInfoRegistry.instance.get(
                    IntentParser.getDriveId(intent),
                    intent.getStringExtra("driver_id"), TripEventType.TRIP_END);
            if (driveEndInfo != null) {
                Logger.log(TAG, "onHandleIntent",
                        "Invoking onDriveEnd for driveId: " + driveEndInfo.driveId);
                // Before the subclass sees the end payload, its score is set to -1 and its event
                // ratings and tags are emptied.
                clearOnRTalkAndOnScoreFields(driveEndInfo);
                onDriveEnd(context, driveEndInfo);
            } else {
                Logger.log(TAG, "onHandleIntent", "DriveEndInfo is null");
                // Setting false skips the forwarding step, so no timestamps are added and
                // PublicCallbackSender is not called.
                callbackFinished = false;
            }
        } else if (IntentParser.isDriveAnalyzed(intent)) {
            // Same lookup with TRIP_ANALYZED; this payload is not cleared, so its score, ratings
            // and tags reach the subclass as stored.
            AnalyzedDriveInfo analyzedDriveinfo =
                    (AnalyzedDriveInfo) DriveInfoRegistry.instance.get(IntentParser.getDriveId(intent),
                            intent.getStringExtra("driver_id"),
                            TripEventType.TRIP_ANALYZED);
            if (analyzedDriveinfo != null) {
                Logger.log(TAG, "onHandleIntent",
                        "Invoking onDriveAnalyzed for driveId: " + analyzedDriveinfo.driveId);
                onDriveAnalyzed(context, analyzedDriveinfo);
            } else {
                Logger.log(TAG, "onHandleIntent", "DriveAnalyzedInfo is null");
                // As for drive end, a missing analyzed payload suppresses forwarding.
                callbackFinished = false;
            }
        } else if (IntentParser.isDriveResume(intent)) {
            // The resume payload is the Parcelable "data" extra; if it is absent, the value is
            // null and the case is only logged.
            final DriveResumeInfo driveResumeInfo;
            if (IntentParser.isDriveResume(intent)) {
                driveResumeInfo = intent.getParcelableExtra("data");
            } else {
                driveResumeInfo = null;
            }

            if (driveResumeInfo != null) {
                Logger.log(TAG, "onHandleIntent", "Invoking onDriveResume");
                onDriveResume(context, driveResumeInfo);
            } else {
                Logger.log(TAG, "onHandleIntent", "DriveResumeInfo is null");
            }
        } else if (IntentParser.isAccident(intent)) {
            final AccidentInfo accidentInfo = IntentParser.getAccidentInfo(intent);
            if (accidentInfo != null) {
                final boolean isAccidentIntent = IntentParser.isAccident(intent);
                // A missing "accident_callback_key" extra is read as -1 before conversion.
                final AccidentCallbackType accidentCallbackType =
                        AccidentCallbackType.fromValue(intent.getIntExtra(
                                "accident_callback_key", -1));

                // Only the FIRST callback type goes to onPotentialAccident; any other result of
                // fromValue, including the one for a missing key, goes to onAccident.
                if (isAccidentIntent && accidentCallbackType == AccidentCallbackType.FIRST) {
                    Logger.log(TAG, "onHandleIntent", "Invoking onPotentialAccident");
                    onPotentialAccident(context, accidentInfo);
                } else {
                    Logger.log(TAG, "onHandleIntent", "Invoking onAccident");
                    onAccident(context, accidentInfo);
                }
            } else {
                Logger.log(TAG, "onHandleIntent", "AccidentInfo is null");
            }
        } else if (IntentParser.isSettingsChanged(intent)) {
            // Boxed Booleans let an absent extra be told apart from false; the false defaults are
            // never used because hasExtra is checked first.
            final Boolean result;
            final Boolean warning;
            if (IntentParser.isSettingsChanged(intent) && intent.hasExtra("data")) {
                result = intent.getBooleanExtra("data", false);
            } else {
                result = null;
            }

            if (IntentParser.isSettingsChanged(intent) && intent.hasExtra("warning")) {
                warning = intent.getBooleanExtra("warning", false);
            } else {
                warning = null;
            }

            // If either extra is missing, no callback runs, but the intent is still forwarded.
            if (result != null && warning != null) {
                Logger.log(TAG, "onHandleIntent",
                        "Invoking onGallevoSettingsConfigChanged");
                onGallevoSettingsConfigChanged(context, result, warning);
            }
        } else if ("com.gallevo.sdk.mock_drive_start".equals(intent.getAction())) {
            final DriveStartInfo driveStartInfo =
                    intent.getParcelableExtra("mock_data");
            if (driveStartInfo != null) {
                onDriveStart(context, driveStartInfo);
            }
        } else if ("com.gallevo.sdk.mock_potential_accident".equals(intent.getAction())) {
            // Mock accidents skip the callback-type check: the action alone picks
            // onPotentialAccident or onAccident.
            final AccidentInfo accidentInfo = IntentParser.getMockAccidentInfo(intent);
            if (accidentInfo != null) {
                onPotentialAccident(context, accidentInfo);
            }
        } else if ("com.gallevo.sdk.mock_accident".equals(intent.getAction())) {
            final AccidentInfo accidentInfo = IntentParser.getMockAccidentInfo(intent);
            if (accidentInfo != null) {
                onAccident(context, accidentInfo);
            }
        } else if ("com.gallevo.sdk.mock_drive_end".equals(intent.getAction())) {
            // Mock end acts only when the session manager is a MockDriveSession; otherwise no
            // callback runs, yet the intent is still forwarded.
            DriveSessionManager driveSessionManager = DriveSessionManager.getInstance();
            if (driveSessionManager instanceof MockDriveSession) {
                MockDriveSession mockDriveSession = (MockDriveSession) driveSessionManager;
                EstimatedDriveInfo driveEndInfo = new EstimatedDriveInfo();
                mockDriveSession.fillDriveInfo(driveEndInfo);

                // At mock end, the session is finished only for an INVALID drive. Other drives
                // stay open until the mock analyzed branch finishes them.
                if (driveEndInfo.driveType == GallevoDriveType.INVALID) {
                    mockDriveSession.finishDrive();
                }
                // Mock end payloads get the same score, rating and tag reset as real ones.
                clearOnRTalkAndOnScoreFields(driveEndInfo);
                onDriveEnd(context, driveEndInfo);
            }
        } else if ("com.gallevo.sdk.mock_drive_analyzed".equals(intent.getAction())) {
            DriveSessionManager driveSessionManager = DriveSessionManager.getInstance();
            if (driveSessionManager instanceof MockDriveSession) {
                MockDriveSession mockDriveSession = (MockDriveSession) driveSessionManager;
                AnalyzedDriveInfo driveAnalyzedInfo = new AnalyzedDriveInfo();
                mockDriveSession.fillDriveInfo(driveAnalyzedInfo);
                mockDriveSession.finishDrive();
                onDriveAnalyzed(context, driveAnalyzedInfo);
            }
        }

        if (callbackFinished) {
            // Taken after the callback returns. For example, start 1000 and end 1250 give 250 ms
            // spent in parsing and the callback.
            final long endTimestamp = TimeUtils.getTimestamp();
            // The application context is kept for the runnable, which runs after onReceive has
            // returned.
            final Context applicationContext = context.getApplicationContext();
            BackgroundExecutor.execute(context, new Runnable() {
                @Override
                public void run() {
                    // Both extras are added to the same intent object inside the background task,
                    // so PublicCallbackSender receives the original extras plus the two
                    // timestamps.
                    intent.putExtra("public_callback_start_timestamp_key", startTimestamp);
                    intent.putExtra("public_callback_end_timestamp_key", endTimestamp);
                    PublicCallbackSender.send(applicationContext, intent);
                }
            });
        }
    }

    /**
     * Called only when both the "data" and "warning" extras are present.
     */
    public abstract void onGallevoSettingsConfigChanged(Context context,
                                                         boolean result, boolean warning);

    public abstract void onDriveResume(Context context,
                                       DriveResumeInfo driveResumeInfo);

    /**
     * Called for real drive starts and for the mock start action.
     */
    public abstract void onDriveStart(Context context,
                                      DriveStartInfo driveStartInfo);

    /**
     * Receives payloads whose score is -1 and whose ratings and tags are empty, for both real and
     * mock ends.
     */
    public abstract void onDriveEnd(Context context,
                                    EstimatedDriveInfo driveEndInfo);

    public abstract void onAccident(Context context,
                                    AccidentInfo accidentInfo);

    /**
     * Reached for FIRST-type accident intents and for the mock potential accident action; if it is
     * not overridden, these events produce no app callback.
     */
    public void onPotentialAccident(Context context,
                                    AccidentInfo accidentInfo) {
        // no-op by default. Override to receive potential accident callback.
    }

    public abstract void onDriveAnalyzed(Context context,
                                    AnalyzedDriveInfo analyzedDriveInfo);

    /**
     * Expects score and tags to be non-null; a null in either makes this throw
     * NullPointerException.
     */
    private void clearOnRTalkAndOnScoreFields(EstimatedDriveInfo driveEndInfo) {
        driveEndInfo.score.gallevoScore = -1;
        driveEndInfo.eventRatings = new GallevoEventRatings();
        driveEndInfo.tags.clear();
    }
}
