/*
 * Drives PagerVideoCallActivity, PagerVideoCallService and IncomingCallDialog under Robolectric
 * for an encounter that @Before creates for a logged-in Ana. A call joins only if the server has a
 * video call started for that encounter and camera and microphone permissions are granted before
 * the activity starts. The tests vary exactly these two conditions. Call state is read back from
 * ZoomVideoSDK, the activity's views, the server's VideoCall record, and the services recorded by
 * the shadow application.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTestSupport.API_KEY;
import static com.pelsarix.sdk.PagerTestSupport.app;
import static com.pelsarix.sdk.PagerTestSupport.await;
import static com.pelsarix.sdk.PagerTestSupport.config;
import static com.pelsarix.sdk.PagerTestSupport.login;
import static com.pelsarix.sdk.PagerTestSupport.setup;
import static com.pelsarix.sdk.PagerTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import stubs.pager.PagerServer;
import us.zoom.sdk.ZoomVideoSDK;
import us.zoom.sdk.ZoomVideoSDKUser;

@RunWith(RobolectricTestRunner.class)
public class PagerVideoCallTest {

    private PagerServer server;
    private Encounter encounter;
    private ActivityController<PagerVideoCallActivity> controller;

    @Before
    public void encounterOfLoggedInUser() throws Exception {
        server = startServer();
        PagerServer.Tenant tenant = server.addTenant(API_KEY, PagerTestSupport.TENANT);
        tenant.addReason("flu", "Flu symptoms");
        tenant.addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1").consentOfCare(true);
        assertNull(setup(config(API_KEY).build()));
        PagerSession session = login(AuthenticationConfig.createWithAuthCode("code-1", null));
        AtomicReference<Object> created = new AtomicReference<>();
        session.createEncounter(new EncounterConfig.Builder("flu").build(), null, new EncounterCallback() {
            @Override
            public void onSuccess(Encounter encounter) {
                created.set(encounter);
            }

            @Override
            public void onError(PagerException exception) {
                created.set(exception);
            }
        });
        await(() -> created.get() != null);
        // If creation failed, this cast throws, failing the setup instead of letting tests run
        // without an encounter.
        encounter = (Encounter) created.get();
    }

    @After
    public void endCallAndServer() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        server.close();
    }

    private PagerVideoCallActivity startCall() {
        // setup() takes the activity through create, start and resume, so the join attempt starts
        // right away.
        controller = Robolectric.buildActivity(PagerVideoCallActivity.class,
                PagerVideoCallActivity.Companion.newInstance(app(), encounter)).setup();
        return controller.get();
    }

    private PagerVideoCallActivity joinCall() {
        // Permissions must be granted before the activity starts. The denied-permissions test
        // shows the activity requesting them on start when they are missing.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PagerVideoCallActivity activity = startCall();
        // Being in a session is not enough: the test also waits until the mute button is enabled,
        // which it uses as the sign that the call controls are ready.
        await(() -> ZoomVideoSDK.getInstance().isInSession()
                && activity.findViewById(R.id.mute_action_fab).isEnabled());
        return activity;
    }

    private static String message(Activity activity) {
        return ((TextView) activity.findViewById(R.id.progress_message_text)).getText().toString();
    }

    /** Clicks after the debounce interval of the previous click. */
    private static void click(Activity activity, int id) {
        // Advancing the main looper clock by one second puts each click past the debounce window
        // of the previous one, so back-to-back clicks are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        // Runs the work posted by the click so that the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void callJoinsAndItsControlsMuteStopVideoAndEnd() {
        // The server call must exist before joining. Without it the token request fails, as the
        // retry test shows.
        PagerServer.VideoCall call = server.startVideoCall(encounter.identifier());
        PagerVideoCallActivity activity = joinCall();

        // One join consumed exactly one call token.
        assertEquals(1, call.tokens().size());
        ZoomVideoSDKUser me = ZoomVideoSDK.getInstance().getSession().getMySelf();
        assertEquals("Ana Ruiz", me.getUserName());
        assertFalse(me.getAudioStatus().isMuted());
        assertTrue(me.getVideoCanvas().getVideoStatus().isOn());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.participant_thumbnail).getVisibility());
        assertEquals(activity.getString(R.string.pager_video_call_waiting_for_agent), message(activity));
        // Joining started PagerVideoCallService.
        assertEquals(PagerVideoCallService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());

        View mic = activity.findViewById(R.id.mute_action_fab);
        // Each mute click flips three things together: the SDK audio state, the button's activated
        // state, and its content description. The second click restores the first two.
        click(activity, R.id.mute_action_fab);
        assertTrue(me.getAudioStatus().isMuted());
        assertTrue(mic.isActivated());
        assertEquals(activity.getString(R.string.pager_video_call_unmute_microphone_action), mic.getContentDescription());
        click(activity, R.id.mute_action_fab);
        assertFalse(me.getAudioStatus().isMuted());
        assertFalse(mic.isActivated());

        // Turning the camera off also hides the local participant thumbnail.
        click(activity, R.id.local_video_action_fab);
        assertFalse(me.getVideoCanvas().getVideoStatus().isOn());
        assertEquals(View.GONE, activity.findViewById(R.id.participant_thumbnail).getVisibility());
        assertTrue(activity.findViewById(R.id.local_video_action_fab).isActivated());
        assertEquals(activity.getString(R.string.pager_video_call_enable_camera_action),
                activity.findViewById(R.id.local_video_action_fab).getContentDescription());

        // Leaving ends the SDK session, finishes the activity, shows the disconnecting message,
        // and stops the service that joining started.
        click(activity, R.id.leave_action_fab);
        assertFalse(ZoomVideoSDK.getInstance().isInSession());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.pager_video_call_disconnecting), message(activity));
        assertEquals(PagerVideoCallService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceNotificationEndsTheRunningCall() {
        server.startVideoCall(encounter.identifier());
        PagerVideoCallActivity activity = joinCall();

        // The shadow application only records started services, so the test creates and starts one
        // itself to inspect its foreground notification.
        ServiceController<PagerVideoCallService> service = Robolectric.buildService(PagerVideoCallService.class,
                new Intent(app(), PagerVideoCallService.class)).create().startCommand(0, 1);
        ShadowService shadowService = shadowOf(service.get());
        Notification notification = shadowService.getLastForegroundNotification();
        assertEquals(1595, shadowService.getLastForegroundNotificationId());
        assertEquals("VideoCallChannel", notification.getChannelId());
        assertEquals("Video Call", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Notification.Action endCall = notification.actions[0];
        assertEquals(activity.getString(R.string.pager_video_call_end_call_action), endCall.title.toString());

        // getSavedIntent unwraps the notification action's PendingIntent. The end action targets
        // the activity, and the test delivers it through newIntent.
        Intent endIntent = shadowOf(endCall.actionIntent).getSavedIntent();
        assertEquals(PagerVideoCallActivity.class.getName(), endIntent.getComponent().getClassName());
        controller.newIntent(endIntent);
        assertFalse(ZoomVideoSDK.getInstance().isInSession());
        assertTrue(activity.isFinishing());

        // Destroying the service stops the foreground state and removes its notification.
        service.destroy();
        assertTrue(shadowService.isForegroundStopped());
        assertTrue(shadowService.getNotificationShouldRemoved());
    }

    @Test
    public void failedTokenShowsRetryAndRetryJoinsOnceTheCallRuns() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PagerVideoCallActivity activity = startCall();
        Button retry = activity.findViewById(R.id.message_button);
        // The failure arrives asynchronously, so the test waits for the retry button instead of
        // checking it right after start.
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.pager_video_call_unexpected_error), message(activity));
        assertEquals(activity.getString(R.string.pager_retry_button), retry.getText().toString());
        assertFalse(ZoomVideoSDK.getInstance().isInSession());

        // Starting the call on the server before clicking retry is what lets the second attempt
        // join.
        server.startVideoCall(encounter.identifier());
        click(activity, R.id.message_button);
        await(() -> ZoomVideoSDK.getInstance().isInSession());
    }

    @Test
    public void deniedPermissionsDeclineTheCallAndAskForThem() {
        PagerServer.VideoCall call = server.startVideoCall(encounter.identifier());
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PagerVideoCallActivity activity = startCall();
        // With both permissions denied, the activity asks for them on start, two permissions in
        // one request.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);

        // The denial is delivered by calling the result method directly. The test then cycles
        // pause and resume before waiting for the server to see the decline.
        activity.onRequestPermissionsResult(101, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        controller.pause().resume();
        await(() -> !call.active());
        // The server records exactly one decline with reason PERMISSIONS, ends the call, and never
        // issues a token.
        assertEquals(Collections.singletonList("participant_decline:PERMISSIONS"), call.actions());
        assertTrue(call.tokens().isEmpty());
        // The message is the permissions-required text formatted with the camera-and-microphone
        // wording.
        assertEquals(activity.getString(R.string.pager_video_call_permissions_required,
                activity.getString(R.string.pager_video_call_permissions_required_cam_and_mic)), message(activity));
        assertFalse(ZoomVideoSDK.getInstance().isInSession());
    }

    @Test
    public void incomingCallDialogAnswersOrDeclinesOnce() {
        // A plain Activity hosts the dialog. The dialog never needs a call or the server.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        IncomingCallDialog.IncomingVideoCallListener listener = new IncomingCallDialog.IncomingVideoCallListener() {
            @Override
            public void onVideoCallAccepted() {
                answers.add("accepted");
            }

            @Override
            public void onVideoCallRejected(String triageId) {
                answers.add("rejected " + triageId);
            }
        };

        IncomingCallDialog answered = new IncomingCallDialog(host, listener);
        // The triage id given here is the one passed back to onVideoCallRejected.
        answered.triageId(encounter.identifier());
        answered.description("Dr. Vega is calling you");
        answered.show();
        // Back is ignored while ringing, so the dialog is still showing after it.
        answered.onBackPressed();
        assertTrue(answered.isShowing());
        answered.findViewById(R.id.confirm_button).performClick();
        // After confirm, the cancel click is ignored, so only "accepted" is recorded. The dialog
        // stays open showing the loading view with the confirm view hidden.
        answered.findViewById(R.id.cancel_button).performClick();
        assertEquals(Collections.singletonList("accepted"), answers);
        assertTrue(answered.isShowing());
        assertEquals(View.VISIBLE, answered.findViewById(R.id.pager_loading).getVisibility());
        assertEquals(View.INVISIBLE, answered.findViewById(R.id.dialog_confirm_view).getVisibility());

        // Cleared so the second dialog's assertion sees only its own answers.
        answers.clear();
        IncomingCallDialog declined = new IncomingCallDialog(host, listener);
        declined.triageId(encounter.identifier());
        declined.show();
        declined.findViewById(R.id.cancel_button).performClick();
        // After cancel, the confirm click is ignored. The decline reports the triage id once and
        // dismisses the dialog.
        declined.findViewById(R.id.confirm_button).performClick();
        assertEquals(Collections.singletonList("rejected " + encounter.identifier()), answers);
        assertFalse(declined.isShowing());
    }
}
