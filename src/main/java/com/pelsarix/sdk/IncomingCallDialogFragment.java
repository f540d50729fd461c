/*
 * Shows a bottom sheet for an incoming video call, with answer and decline buttons, that the user
 * can't cancel. show() tracks the invite, displays the call view and subscribes a
 * ReceiveStateListener to incomingCall. Answering first makes sure camera and microphone
 * permissions are held, then tracks acceptance and sends a checkToken event. The listener then
 * swaps to the loading view, dismisses on rejection, restores the call view on failure, or on
 * success starts PagerVideoCallActivity and dismisses. Declining or denying permissions dismisses
 * and reports to the IncomingVideoCallListener with a flag saying which one happened.
 * Provider.inject builds incomingCall from reactivePagerApi(), and dismiss() destroys it.
 */
package com.pelsarix.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import static com.pelsarix.sdk.PagerTrackEvent.VIDEOCALL_INVITE_ACCEPTED;
import static com.pelsarix.sdk.PagerTrackEvent.VIDEOCALL_INVITE_ACCEPTED_ERROR;
import static com.pelsarix.sdk.PagerTrackEvent.VIDEOCALL_INVITE_RECEIVED;
import static com.pelsarix.sdk.PagerTrackEvent.VIDEOCALL_INVITE_REJECTED;
import static com.pelsarix.sdk.PagerTrackEvent.VIDEOCALL_INVITE_REJECTED_BY_PERMISSIONS;

public final class IncomingCallDialogFragment extends BottomSheetDialog {

    /**
     * Key under which triageId is attached by both track() and showFailure().
     */
    public static final String TRACK_PARAM_TRIAGE_ID = "triage id";
    public final IncomingVideoCallListener listener;

    public TextView descriptionView;

    /**
     * Only stored by the setters below, so set them before show() and before answering; otherwise
     * null goes into the tracking params, the rejection callback and the video call intent.
     */
    public String triageId;
    public String callerName;

    public View incomingCallContainerView;
    public View loadingView;

    public IncomingCall incomingCall;
    /**
     * Shared by both buttons so only the first press acts. dismiss() and showFailure() clear it,
     * which lets the user answer or decline again after an error.
     */
    public boolean alreadyPressed;

    public static final class Provider extends SDKProvider<IncomingCallDialogFragment> {
        @Override public void inject(IncomingCallDialogFragment fragment) {
            fragment.incomingCall = new IncomingCall(reactivePagerApi());
        }
    }

    public IncomingCallDialogFragment(Context context, IncomingVideoCallListener listener) {
        super(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog));
        this.listener = listener;
        // Injection runs before the click listeners are wired and before show(), so incomingCall
        // is in place before any path uses it.
        Injector.inject(this);

        View view = View.inflate(context, R.layout.pager_dialog_incoming_call, null);
        setContentView(view);
        descriptionView = (TextView) view.findViewById(R.id.incoming_call_description);
        Button decline = (Button) view.findViewById(R.id.incoming_call_decline);
        Button answer = (Button) view.findViewById(R.id.incoming_call_answer);
        incomingCallContainerView = view.findViewById(R.id.incoming_call_view);
        loadingView = view.findViewById(R.id.pager_loading);
        decline.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick() {
                // The debounced listener filters rapid repeat taps on one button, and this flag
                // also blocks answering after declining, or the reverse.
                if (!alreadyPressed) {
                    alreadyPressed = true;
                    dispatchRejectVideoCallEvent();
                }
            }
        });

        answer.setOnClickListener(new OnDebouncedClickListener() {
            @Override public void onDebouncedClick() {
                if (!alreadyPressed) {
                    alreadyPressed = true;
                    askForPermissions();
                }
            }
        });

        // Back presses and outside touches don't close the sheet, so it closes only through the
        // buttons or an IncomingCall state.
        setCancelable(false);
    }

    private void askForPermissions() {
        VideoCallPermission videoCallPermission = new VideoCallPermission(getContext(), new VideoCallPermission.VideoCallPermissionRequestResult() {
            @Override
            public void onPermissionsGranted() {
                dispatchAnswerVideoCallEvent();
            }

            @Override
            public void onPermissionsDenied() {
                dispatchRejectPermissionsEvent();
            }
        });

        // Only missing permissions are requested. With camera granted and microphone not, only
        // RECORD_AUDIO is asked; with neither granted, both go in one request; with both granted,
        // the call is answered with no prompt.
        boolean isCameraGranted = isCameraPermissionsAccepted();
        boolean isMicrophoneGranted = isMicrophonePermissionsAccepted();

        // Non-short-circuit & on two booleans that are already computed gives the same result as
        // &&.
        if (isCameraGranted & isMicrophoneGranted) {
            dispatchAnswerVideoCallEvent();
        } else if (isCameraGranted) {
            videoCallPermission.check(Manifest.permission.RECORD_AUDIO);
        } else if (isMicrophoneGranted) {
            videoCallPermission.check(Manifest.permission.CAMERA);
        } else {
            videoCallPermission.check(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        }
    }

    private void dispatchAnswerVideoCallEvent() {
        track(VIDEOCALL_INVITE_ACCEPTED);
        // The outcome of the token check comes back through ReceiveStateListener as Loading,
        // Rejected, Failure or Success.
        incomingCall.send(IncomingCall.Event.checkToken());
    }

    private void dispatchRejectVideoCallEvent() {
        track(VIDEOCALL_INVITE_REJECTED);
        // dismiss() runs before the callback, so alreadyPressed is reset and incomingCall
        // destroyed before the listener hears of the rejection.
        dismiss();
        listener.onVideoCallRejected(triageId, false);
    }

    private void dispatchRejectPermissionsEvent() {
        track(VIDEOCALL_INVITE_REJECTED_BY_PERMISSIONS);
        dismiss();
        // true marks a rejection caused by denied permissions; the decline button passes false.
        listener.onVideoCallRejected(triageId, true);
    }

    public void callerName(String callerName) {
        this.callerName = callerName;
    }

    public void description(String description) {
        descriptionView.setText(description);
    }

    @Override public void dismiss() {
        super.dismiss();
        alreadyPressed = false;
        // Called on decline, on permission denial, on a Rejected state and after Success, so each
        // of these paths releases incomingCall.
        incomingCall.destroy();
    }

    @Override public void show() {
        // Each show() tracks the invite again and resets to the call view, hiding a loading view
        // left from before.
        super.show();
        track(VIDEOCALL_INVITE_RECEIVED);
        showIncomingDialogView();
        incomingCall.receive(new ReceiveStateListener());
    }

    public void triageId(String triageId) {
        this.triageId = triageId;
    }

    private void initVideoCallActivity(IncomingCall.State.Success success) {
        String videoCallId = success.clientIdentity();
        String clientToken = success.token();
        // Combines triageId and callerName from the setters with the identity and token from the
        // Success state.
        getContext().startActivity(PagerVideoCallActivity.create(getContext(), triageId, videoCallId, clientToken, callerName));
    }

    private void showLoading() {
        show(loadingView);
    }

    private void showIncomingDialogView() {
        show(incomingCallContainerView);
    }

    private void showFailure(Throwable error) {
        new Track.Builder(VIDEOCALL_INVITE_ACCEPTED_ERROR)
                .addParam(TRACK_PARAM_TRIAGE_ID, triageId)
                .withThrowable(error)
                .track();
        // Clearing the guard and showing the call view again leaves the sheet open, so the user
        // can retry or decline.
        alreadyPressed = false;
        show(incomingCallContainerView);
    }

    /**
     * Hides both views and then shows the one passed in; callers pass one of those two views, so
     * exactly one ends up visible.
     */
    private void show(View view) {
        loadingView.setVisibility(View.INVISIBLE);
        incomingCallContainerView.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }

    private boolean isCameraPermissionsAccepted() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isMicrophonePermissionsAccepted() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public class ReceiveStateListener implements IncomingCall.Listener {
        private ReceiveStateListener() {}

        /**
         * Any state other than these four is ignored.
         */
        @Override public void notify(IncomingCall.State state) {
            if (state instanceof IncomingCall.State.Loading) {
                showLoading();
            } else if (state instanceof IncomingCall.State.Rejected) {
                dismiss();
            } else if (state instanceof IncomingCall.State.Failure) {
                showFailure(((IncomingCall.State.Failure) state).error());
            } else if (state instanceof IncomingCall.State.Success) {
                initVideoCallActivity((IncomingCall.State.Success) state);
                // The activity is started from the dialog's context before dismiss() destroys
                // incomingCall.
                dismiss();
            }
        }
    }

    private void track(PagerTrackEvent event) {
        new Track.Builder(event)
                .addParam(TRACK_PARAM_TRIAGE_ID, triageId)
                .track();
    }

    /**
     * Implemented by the host to learn that the call was refused; byPermissions tells a permission
     * denial (true) from the decline button (false).
     */
    public interface IncomingVideoCallListener {
        void onVideoCallRejected(String triageId, boolean byPermissions);
    }

}
