/*
 * Runs a one-to-one video call over the Zoom Video SDK. The remote user's camera or screen share
 * fills the main view, and the local camera shows in a thumbnail. onCreate binds the views,
 * initializes the SDK, registers the ZoomDelegate listener and asks for camera and microphone
 * permissions. Once both are granted, onResume starts a foreground service and asks the view model
 * for a session token, and the joinMeeting event then joins the session. SDK callbacks decide
 * whether remoteVideoView is bound to the remote user's video canvas or their share canvas, and
 * toggleRemoteVideoView chooses between that view and a status message. Errors, hang-up, remote
 * session leave and the end-call intent all exit through leaveCall.
 */
package com.pelsarix.sdk

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.hardware.display.DisplayManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Display
import android.view.Display.DEFAULT_DISPLAY
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import us.zoom.internal.SimpleZoomVideoSDKDelegate
import us.zoom.sdk.ZoomVideoSDK
import us.zoom.sdk.ZoomVideoSDKAudioStatus
import us.zoom.sdk.ZoomVideoSDKInitParams
import us.zoom.sdk.ZoomVideoSDKNetworkStatus
import us.zoom.sdk.ZoomVideoSDKSessionContext
import us.zoom.sdk.ZoomVideoSDKSessionLeaveReason
import us.zoom.sdk.ZoomVideoSDKShareAction
import us.zoom.sdk.ZoomVideoSDKShareHelper
import us.zoom.sdk.ZoomVideoSDKShareStatus
import us.zoom.sdk.ZoomVideoSDKUser
import us.zoom.sdk.ZoomVideoSDKUserHelper
import us.zoom.sdk.ZoomVideoSDKVideoAspect
import us.zoom.sdk.ZoomVideoSDKVideoHelper
import us.zoom.sdk.ZoomVideoSDKVideoResolution
import us.zoom.sdk.ZoomVideoSDKVideoView

/**
 * Expects a Parcelable Encounter under ENCOUNTER_EXTRA in its launch intent, so it should be
 * started with the intent from newInstance, otherwise encounter() throws.
 */
class PagerVideoCallActivity :
    SDKBaseActivity() {

    /**
     * An inner class, so SDK callbacks can reach the activity's state. initializeZoomSdk adds the
     * single lazy instance, and leaveCall and onDestroy remove it.
     */
    inner class ZoomDelegate : SimpleZoomVideoSDKDelegate() {

        override fun onError(errorCode: Int) {
            super.onError(errorCode)

            // The event is tracked before leaveCall, because leaveCall finishes the activity.
            Tracker.event(TrackEvent.VIDEOCALL_CONNECTION_ERROR)
                .putParam("zoom error", errorCode)
                .track()

            leaveCall()
        }

        override fun onUserJoin(
            userHelper: ZoomVideoSDKUserHelper,
            userList: MutableList<ZoomVideoSDKUser>
        ) {
            super.onUserJoin(userHelper, userList)

            // Only the first user in the list becomes remoteUser and sets the title; any others in
            // the same callback are ignored. If that user is already sharing, the share canvas is
            // bound instead of their camera.
            if (userList.size > 0) {
                val user = userList[0]
                setTitle(resources.getString(R.string.pager_video_call_title, user.userName))
                remoteUser = user
                if (isRemoteShareOn())
                    subscribeRemoteShare()
                else
                    subscribeRemoteVideo()
            }
        }

        override fun onUserLeave(
            userHelper: ZoomVideoSDKUserHelper?,
            userList: MutableList<ZoomVideoSDKUser>?
        ) {
            super.onUserLeave(userHelper, userList)
            // remoteUser is not cleared here, so both unsubscribes detach the leaving user's
            // canvases. toggleRemoteVideoView then sees them missing from the session and shows
            // the waiting message.
            unSubscribeRemoteVideo()
            unSubscribeRemoteShare()
            toggleRemoteVideoView()
        }

        override fun onUserShareStatusChanged(
            shareHelper: ZoomVideoSDKShareHelper?,
            userInfo: ZoomVideoSDKUser?,
            shareAction: ZoomVideoSDKShareAction
        ) {
            super.onUserShareStatusChanged(shareHelper, userInfo, shareAction)
            // The share and camera canvases take turns in remoteVideoView. Start swaps the camera
            // for the share and stop swaps back. Any other status returns early, skipping the view
            // toggle. Both subscribe calls read remoteUser's share list, not the userInfo passed
            // in.
            when (shareAction.shareStatus) {
                ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Start -> {
                    unSubscribeRemoteVideo()
                    subscribeRemoteShare()
                }
                ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Stop -> {
                    unSubscribeRemoteShare()
                    subscribeRemoteVideo()
                }
                else ->
                    return
            }

            toggleRemoteVideoView()
        }

        override fun onSessionJoin() {
            super.onSessionJoin()
            // The qualified this calls the activity's private onSessionJoin rather than this
            // override, which would recurse.
            this@PagerVideoCallActivity.onSessionJoin()
        }

        override fun onSessionLeave(reason: ZoomVideoSDKSessionLeaveReason?) {
            super.onSessionLeave(reason)

            Tracker.event(TrackEvent.VIDEOCALL_REMOTE_SESSION_LEAVE)
                .putParam("reason", reason.toString())
                .track()

            leaveCall()
        }

        override fun onUserVideoStatusChanged(
            videoHelper: ZoomVideoSDKVideoHelper,
            userList: MutableList<ZoomVideoSDKUser>
        ) {
            super.onUserVideoStatusChanged(videoHelper, userList)
            // handleVideoStatusChanged routes each changed user: remote users refresh the main
            // view, and the local user updates the switch-camera button.
            userList.forEach { user ->
                handleVideoStatusChanged(user)
            }
        }

        override fun onUserVideoNetworkStatusChanged(
            status: ZoomVideoSDKNetworkStatus?,
            user: ZoomVideoSDKUser?
        ) {
            super.onUserVideoNetworkStatusChanged(status, user)

            // Network status changes are only tracked; the UI does not change.
            Tracker.event(TrackEvent.VIDEOCALL_CONNECTION_STATUS)
                .putParam("zoom status", status.toString())
                .track()
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise the result of
         * requestPermissionsForVideoCall.
         */
        private const val PERMISSIONS_VIDEO_CALL_REQUEST_CODE = 101
        private const val ENCOUNTER_EXTRA = "ENCOUNTER_EXTRA"
        private const val DOMAIN = "https://zoom.us"

        fun newInstance(context: Context, encounter: Encounter): Intent =
            Intent(context, PagerVideoCallActivity::class.java).apply {
                putExtra(ENCOUNTER_EXTRA, encounter)
            }
    }

    /**
     * Builds the view model through ViewModelProvider, scoped to this activity, from the SDK's
     * pager user and API plus the encounter read from the activity's intent.
     */
    class Provider : SDKProvider<PagerVideoCallActivity>() {
        override fun inject(activity: PagerVideoCallActivity) {
            val user: PagerUser = SDKProvider.pagerUser()
            val api: CoroutinePagerApi = SDKProvider.coroutinePagerApi()
            val encounter = activity.encounter()
            val factory = PagerVideoCallViewModelFactory(user, api, encounter)
            activity.viewModel = ViewModelProvider(activity, factory).get(PagerVideoCallViewModel::class.java)
        }
    }

    /**
     * Set in onSessionJoin and refreshed from the session in onPause and onResume. Reading it
     * before the first assignment throws, which is why muteLocalAudio and toggleLocalVideo return
     * early when not in a session.
     */
    private lateinit var localUser: ZoomVideoSDKUser
    /**
     * Null until the first user joins, so the remote subscribe and unsubscribe helpers do nothing
     * until then.
     */
    private var remoteUser: ZoomVideoSDKUser? = null

    /**
     * These keep the fabs' activated state while setupActionsView throws away and re-inflates the
     * buttons.
     */
    private var cameraIsActive = true
    private var micIsActive = true

    /**
     * Set by startVideoCall. onResume will not start a new call while it is true.
     */
    private var isConnecting = false
    /**
     * True while the system permission dialog is pending. onResume returns early then, so the
     * permission-needed message is not shown partway through the request.
     */
    private var isRequestingPermissions = false

    /**
     * The default display; refreshRotation passes its rotation to rotateMyVideo.
     */
    private lateinit var videoCallDisplay: Display

    private lateinit var toolbar: Toolbar
    private lateinit var thumbnailVideoView: ZoomVideoSDKVideoView
    private lateinit var remoteVideoView: ZoomVideoSDKVideoView
    private lateinit var participantThumbnailLayout: FrameLayout
    private lateinit var switchCameraActionFab: ImageView
    private lateinit var messageView: LinearLayout
    private lateinit var messageProgressBar: ProgressBar
    private lateinit var messageButton: Button
    private lateinit var messageText: TextView
    private var mCurrentOrientation = 0

    private lateinit var actionsView: FrameLayout
    private lateinit var micActionFab: CircleImageTextView
    private lateinit var cameraActionFab: CircleImageTextView
    private lateinit var leaveActionFab: CircleImageTextView

    override fun onRequestInjection() = Injector.inject(this)

    private lateinit var viewModel: PagerVideoCallViewModel

    /**
     * The shared SDK instance, fetched on first use.
     */
    private val zoomSdk: ZoomVideoSDK by lazy {
        ZoomVideoSDK.getInstance()
    }

    /**
     * Lazy so the same delegate instance is passed to addListener and to removeListener.
     */
    private val zoomDelegate by lazy {
        ZoomDelegate()

    }

    override fun onBackPressed() {
        backPressed()
    }

    /**
     * The back button and the toolbar's up button both go through this confirmation. The negative
     * button only dismisses the dialog; the positive one hangs up.
     */
    private fun backPressed() {
        AlertDialog.Builder(this)
            .setMessage(R.string.pager_video_call_end)
            .setNegativeButton(android.R.string.no) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .setPositiveButton(R.string.pager_video_call_end_confirm){ _, _ ->
                hangUp()
            }
            .show()
    }

    /**
     * The activated state is the inverse of the flag. Passing true after video starts leaves the
     * fab not activated, with the disable-camera label.
     */
    private fun changeVideoFabIcon(isTurningCameraOn: Boolean) {
        cameraActionFab.isActivated = !isTurningCameraOn
        val label = if (isTurningCameraOn) {
            R.string.pager_video_call_disable_camera_action
        } else {
            R.string.pager_video_call_enable_camera_action
        }
        cameraActionFab.contentDescription = getString(label)
    }

    /**
     * Here the activated state follows the flag directly, unlike the camera fab.
     */
    private fun changeAudioFabIcon(micOn: Boolean) {
        micActionFab.isActivated = micOn
        val label = if (micOn) {
            R.string.pager_video_call_unmute_microphone_action
        } else {
            R.string.pager_video_call_mute_microphone_action
        }
        micActionFab.contentDescription = getString(label)
    }

    /**
     * Copies the token, session name and user name from the view model's session info into a new
     * SDK session context.
     */
    private fun createZoomSessionContext(info: PagerVideoCallViewModel.PagerZoomSessionInfo): ZoomVideoSDKSessionContext {
        val context = ZoomVideoSDKSessionContext()
        context.token = info.token
        context.sessionName = info.sessionName
        context.userName = info.userName
        return context
    }

    /**
     * The switch-camera button is offered only when the device reports two or more cameras.
     */
    private fun canSwitchCamera(): Boolean =
        zoomSdk.videoHelper.numberOfCameras > 1

    private fun enableMeetingControls(isEnabled: Boolean) {
        cameraActionFab.isEnabled = isEnabled
        micActionFab.isEnabled = isEnabled
    }

    /**
     * Throws if the extra is missing (!!) or is not an Encounter (cast).
     */
    private fun encounter(): Encounter {
        val extra = intent.getParcelableExtra<Parcelable>(ENCOUNTER_EXTRA)!!
        return extra as Encounter
    }

    /**
     * A remote user's change only refreshes the main view. For the local user, the switch-camera
     * button follows the video state, but only on devices with more than one camera; with one
     * camera its visibility is not touched.
     */
    private fun handleVideoStatusChanged(user: ZoomVideoSDKUser) {
        if (user != localUser) {
            toggleRemoteVideoView()
        } else if(canSwitchCamera()) {
            val isOn = user.videoCanvas.videoStatus.isOn
            if (isOn)
                switchCameraActionFab.visibility = VISIBLE
            else
                switchCameraActionFab.visibility = GONE
        }
    }

    private fun hangUp() {
        Tracker.track(TrackEvent.VIDEOCALL_TAP_HANG_UP)
        leaveCall()
    }

    private fun hideMessageView() {
        messageView.visibility = GONE
    }

    private fun hideToolbar() {
        toolbar.visibility = GONE
        setSupportActionBar(null)
    }

    /**
     * A non-zero result from initialize ends the call right away, before the listener is added.
     * onCreate checks isFinishing afterwards, so it does not request permissions in that case.
     */
    private fun initializeZoomSdk() {
        val zoomSdkInitParams = ZoomVideoSDKInitParams()
        zoomSdkInitParams.domain = DOMAIN
        val initResult: Int = zoomSdk.initialize(this, zoomSdkInitParams)
        if (initResult != 0) {
            leaveCall()
            return
        }

        zoomSdk.addListener(zoomDelegate)
    }

    /**
     * Decides whether toggleRemoteVideoView shows the not-sharing message or the waiting message.
     */
    private fun isAgentInSession() =
        zoomSdk.session.remoteUsers.contains(remoteUser)

    /**
     * Only the remote user's first share action is checked.
     */
    private fun isRemoteShareOn(): Boolean {
        val shareAction = shareAction()
        return shareAction?.shareStatus == ZoomVideoSDKShareStatus.ZoomVideoSDKShareStatus_Start
    }

    private fun isRemoteVideoOn(): Boolean {
        return remoteUser?.videoCanvas?.videoStatus?.isOn == true
    }

    /**
     * A null session ends the call. On success, nothing more happens here; the flow continues when
     * the SDK calls onSessionJoin.
     */
    private fun joinSession(info: PagerVideoCallViewModel.PagerZoomSessionInfo) {
        val context = createZoomSessionContext(info)
        val session = zoomSdk.joinSession(context)
        if (session == null)
            leaveCall()
    }

    /**
     * The order is: stop the service, show the disconnecting state, leave the session only if in
     * one, track the end, drop the listener, then finish. The session check lets this run safely
     * after failed initialization or a failed join.
     */
    private fun leaveCall() {
        PagerVideoCallService.stopService(this)
        showDisconnecting()

        if (zoomSdk.isInSession) {
            Tracker.track(TrackEvent.VIDEOCALL_LEAVE_SESSION)
            zoomSdk.leaveSession(true)
        }

        Tracker.track(TrackEvent.VIDEOCALL_ENDED)

        zoomSdk.removeListener(zoomDelegate)

        finish()
    }

    /**
     * The value read is audioStatus.isMuted. A muted user is unmuted and an unmuted user is muted,
     * and the fab receives the negation of that muted value. For example, muted true leads to
     * unMuteAudio and changeAudioFabIcon(false).
     */
    private fun muteLocalAudio() {
        if (!zoomSdk.isInSession)
            return

        val audioHelper = zoomSdk.audioHelper
        val isAudioOn = localUser.audioStatus.isMuted

        if (isAudioOn)
            audioHelper.unMuteAudio(localUser)
        else
            audioHelper.muteAudio(localUser)

        changeAudioFabIcon(!isAudioOn)
    }
    
    /**
     * localUser must be assigned before the subscribe and start calls, because both read it. Only
     * after that are the thumbnail shown and the camera and mic controls enabled.
     */
    private fun onSessionJoin() {
        Tracker.track(TrackEvent.VIDEOCALL_CONNECTION_SUCCESS)
        title = ""
        localUser = zoomSdk.session.mySelf
        subscribeLocalVideoAndAudio()
        startVideoAndAudio()
        toggleRemoteVideoView()
        participantThumbnailVisibility(true)
        enableMeetingControls(true)
    }

    private fun participantThumbnailVisibility(isVisible: Boolean) {
        participantThumbnailLayout.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Rotates the outgoing local video to match the default display. This does nothing outside a
     * session.
     */
    private fun refreshRotation() {
        if (zoomSdk.isInSession) {
            val helper = zoomSdk.videoHelper
            helper.rotateMyVideo(videoCallDisplay.rotation)
        }
    }

    /**
     * The view model carries out the rejection; the activity only tracks the event.
     */
    private fun rejectCallDueToMissingPermissions() {
        Tracker.track(TrackEvent.VIDEOCALL_INVITE_REJECTED_BY_PERMISSIONS)
        viewModel.rejectCallDueToMissingPermissions()
    }

    /**
     * The flag is set before the request, because the dialog pauses and resumes the activity, and
     * onResume must skip its checks until the result arrives.
     */
    private fun requestPermissionsForVideoCall(permissions: Array<String>) {
        isRequestingPermissions = true
        requestPermissions(permissions, PERMISSIONS_VIDEO_CALL_REQUEST_CODE)
    }

    /**
     * Requests only the permissions that are missing, and tracks one event for each permission
     * requested. When both are granted, nothing happens.
     */
    private fun requestVideoCallPermissions() {
        val hasCameraPermission = checkCameraPermission()
        val hasAudioPermission = checkMicPermission()

        if (hasAudioPermission && hasCameraPermission) {
            return
        } else if (!hasCameraPermission && !hasAudioPermission) {
            Tracker.event(TrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_MICROPHONE).track()
            Tracker.event(TrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_CAMERA).track()
            val req = arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA)
            requestPermissionsForVideoCall(req)
        } else if (!hasAudioPermission) {
            Tracker.event(TrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_MICROPHONE).track()
            requestPermissionsForVideoCall(arrayOf(Manifest.permission.RECORD_AUDIO))
        } else if (!hasCameraPermission) {
            Tracker.event(TrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_CAMERA).track()
            requestPermissionsForVideoCall(arrayOf(Manifest.permission.CAMERA))
        }
    }

    /**
     * Returns an empty string when both permissions are granted. Otherwise it returns the text
     * naming the missing ones, which goes into the permission-required message.
     */
    private fun requiredPermissionsText(): String {
        var text = ""
        val needMicPermission = !checkMicPermission()
        val needCameraPermission = !checkCameraPermission()
        if (needMicPermission && needCameraPermission) {
            text = getString(R.string.pager_video_call_permissions_required_cam_and_mic)
        } else if (needMicPermission) {
            text = getString(R.string.pager_video_call_permissions_required_mic)
        } else if (needCameraPermission) {
            text = getString(R.string.pager_video_call_permissions_required_cam)
        }
        return text
    }

    /**
     * Both LiveData streams are wrapped in EventObserver. A join event carries the session info to
     * joinSession, and a join error shows the retry message, whose button calls startVideoCall
     * again.
     */
    private fun setObservers() {
        viewModel.joinMeeting.observe(this, EventObserver{pagerZoomSessionInfo ->
            joinSession(pagerZoomSessionInfo)
        })

        viewModel.showJoinMeetingError.observe(this, EventObserver {
            showErrorRetry()
        })
    }

    /**
     * This runs again on every re-inflation, because the fabs are new views each time. The camera
     * and mic controls start disabled until a session exists.
     */
    private fun setupActionCallbacks() {
        leaveActionFab.setOnDebouncedClickListener {
            hangUp()
        }

        micActionFab.setOnDebouncedClickListener {
            muteLocalAudio()
        }

        cameraActionFab.setOnDebouncedClickListener {
            toggleLocalVideo()
        }

        enableMeetingControls(zoomSdk.isInSession)
    }

    // Re-inflates the action buttons for the given orientation, keeping their activated state.
    private fun setupActionsView(orientation: Int) {
        // The current state is read before removeAllViews. On the very first call the fabs are not
        // yet initialized, so both flags become false.
        micIsActive = if (::micActionFab.isInitialized) micActionFab.isActivated else false
        cameraIsActive = if (::cameraActionFab.isInitialized) cameraActionFab.isActivated else false

        actionsView.removeAllViews()

        val inflater = LayoutInflater.from(this)
        val layoutResId = if (orientation == ORIENTATION_LANDSCAPE)
            R.layout.pager_videocall_actions_land
        else
            R.layout.pager_videocall_actions
        // The local val shadows the actionsView field. this.actionsView is the container, and the
        // view is inflated without attaching so it can be set up before being added at the end.
        val actionsView = inflater.inflate(layoutResId, this.actionsView, false)
        micActionFab = actionsView.findViewById(R.id.mute_action_fab)
        micActionFab.isActivated = micIsActive
        cameraActionFab = actionsView.findViewById(R.id.local_video_action_fab)
        cameraActionFab.isActivated = cameraIsActive
        leaveActionFab = actionsView.findViewById(R.id.leave_action_fab)
        if (orientation == ORIENTATION_LANDSCAPE) {
            micActionFab.hideText()
            cameraActionFab.hideText()
            leaveActionFab.hideText()
        }

        setupActionCallbacks()

        this.actionsView.addView(actionsView)
    }

    /**
     * Returns null when there is no remote user, no share list, or an empty list.
     */
    private fun shareAction(): ZoomVideoSDKShareAction? =
         remoteUser?.shareActionList?.run {
             if (isNotEmpty()) this[0] else null
        }

    private fun showAgentNotSharingVideo() {
        val message = getString(R.string.pager_video_call_agent_not_sharing_video)
        showMessage(message)
    }

    private fun showConnecting() {
        val message = getString(R.string.pager_video_call_connecting)
        showMessage(message, true)
    }

    /**
     * Also hides the remote view and the thumbnail, so no stale video stays on screen while
     * leaving.
     */
    private fun showDisconnecting() {
        val message = getString(R.string.pager_video_call_disconnecting)
        showMessage(message, true)

        remoteVideoView.visibility = GONE
        participantThumbnailLayout.visibility = GONE
    }

    /**
     * Retry runs startVideoCall again, showing the connecting state and fetching a fresh token.
     */
    private fun showErrorRetry() {
        val message = getString(R.string.pager_video_call_unexpected_error)

        showRetryErrorMessage(message) {
            startVideoCall()
        }
    }

    /**
     * The spinner shows only when progressOn is exactly true. The button is hidden so that an
     * earlier retry or settings button does not stay on screen.
     */
    private fun showMessage(message: String, progressOn: Boolean? = false) {
        messageView.visibility = VISIBLE
        messageProgressBar.visibility = if (progressOn == true) VISIBLE else GONE
        messageText.text = message
        messageButton.visibility = GONE
    }

    /**
     * Fills the required-permissions text into the message. Its button opens the settings dialog.
     */
    private fun showPermissionNeeded() {
        val message = getString(R.string.pager_video_call_permissions_required, requiredPermissionsText())

        showSettingsMessage(message) {
            showSettingsDialog()
        }
    }

    /**
     * Each call relabels the shared message button and replaces its click action.
     */
    private fun showRetryErrorMessage(message: String, action: () -> Unit) {
        messageView.visibility = VISIBLE
        messageProgressBar.visibility = GONE
        messageText.text = message
        messageButton.visibility = VISIBLE
        messageButton.text = getText(R.string.pager_retry_button)
        messageButton.setOnDebouncedClickListener {
            action()
        }
    }

    /**
     * The dialog cannot be cancelled. After the user returns from app settings, onResume checks
     * the permissions again.
     */
    private fun showSettingsDialog() {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(resources.getString(R.string.pager_video_call_permissions_required_settings))
            .setPositiveButton(resources.getString(R.string.pager_video_call_settings)) { dialogInterface, _ ->
                Intents.openAppSettings(this)
                dialogInterface.dismiss()
            }
            .setNegativeButton(resources.getString(R.string.pager_confirm_dialog_cancel)) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .show()
    }

    private fun showSettingsMessage(message: String, action: () -> Unit) {
        messageView.visibility = VISIBLE
        messageProgressBar.visibility = GONE
        messageText.text = message
        messageButton.visibility = VISIBLE
        messageButton.text = getText(R.string.pager_video_call_settings)
        messageButton.setOnDebouncedClickListener {
            action()
        }
    }

    /**
     * The toolbar becomes the action bar with an up arrow. That item is handled in
     * onOptionsItemSelected.
     */
    private fun showToolbar() {
        toolbar.visibility = VISIBLE
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun showWaitingForAgent(){
        val message = getString(R.string.pager_video_call_waiting_for_agent)
        showMessage(message, true)
    }

    /**
     * Stopped again in leaveCall and onDestroy.
     */
    private fun startForegroundService() {
        PagerVideoCallService.startService(this)
    }

    /**
     * Called right after the session join: unmutes the local user and starts the camera.
     */
    private fun startVideoAndAudio() {
        val audioHelper = zoomSdk.audioHelper
        audioHelper.unMuteAudio(localUser)
        val videoHelper = zoomSdk.videoHelper
        videoHelper.startVideo()
    }

    /**
     * The result comes back through the view model's joinMeeting or showJoinMeetingError events
     * set up in setObservers.
     */
    private fun startVideoCall() {
        showConnecting()
        isConnecting = true

        viewModel.fetchVideoCallToken()
    }

    /**
     * The thumbnail uses pan-and-scan to fill its frame. Audio is started only when the audio type
     * is None, so resubscribing in onResume does not start it twice.
     */
    private fun subscribeLocalVideoAndAudio() {
        val videoCanvas = localUser.videoCanvas
        videoCanvas.subscribe(thumbnailVideoView, ZoomVideoSDKVideoAspect.ZoomVideoSDKVideoAspect_PanAndScan,
            ZoomVideoSDKVideoResolution.ZoomVideoSDKResolution_Auto)
        val audio = localUser.audioStatus.audioType
        val audioHelper = zoomSdk.audioHelper
        if (audio == ZoomVideoSDKAudioStatus.ZoomVideoSDKAudioType.ZoomVideoSDKAudioType_None) {
            audioHelper.startAudio()
        }
    }

    /**
     * The remote share is shown at its original aspect. Nothing happens when there is no share
     * action.
     */
    private fun subscribeRemoteShare() {
        shareAction()?.shareCanvas?.subscribe(remoteVideoView,
            ZoomVideoSDKVideoAspect.ZoomVideoSDKVideoAspect_Original,
            ZoomVideoSDKVideoResolution.ZoomVideoSDKResolution_Auto)
    }

    /**
     * Nothing happens while remoteUser is null.
     */
    private fun subscribeRemoteVideo() {
        remoteUser?.videoCanvas?.subscribe(remoteVideoView, ZoomVideoSDKVideoAspect.ZoomVideoSDKVideoAspect_Original,
            ZoomVideoSDKVideoResolution.ZoomVideoSDKResolution_Auto)
    }

    /**
     * Rotation is applied again after switching, so the new camera's video matches the display.
     */
    private fun switchCamera() {
        val videoHelper = zoomSdk.videoHelper
        videoHelper.switchCamera()
        refreshRotation()
    }

    /**
     * Returns when not in a session, because localUser may not be assigned yet.
     */
    private fun toggleLocalVideo() {
        if (!zoomSdk.isInSession)
            return

        val isOn = localUser.videoCanvas.videoStatus.isOn
        val videoHelper = zoomSdk.videoHelper
        if (isOn)
            videoHelper.stopVideo()
        else
            videoHelper.startVideo()

        participantThumbnailVisibility(!isOn)
        // The flag passed is the state after the tap. After video stops the fab is activated, and
        // the thumbnail is shown only when video was just started.
        changeVideoFabIcon(!isOn)
    }

    /**
     * There are three outcomes. With no remote video and no share, the view is hidden and one of
     * two messages shows: if the remote user is in the session with their camera off, the
     * not-sharing message; if they are absent, the title is cleared and the waiting message shows.
     * Otherwise the view is shown and the message is hidden.
     */
    private fun toggleRemoteVideoView() {
        val isRemoteVideoOn = isRemoteVideoOn()

        if (!isRemoteVideoOn && !isRemoteShareOn()) {
            remoteVideoView.visibility = GONE
            if (isAgentInSession()) {
                showAgentNotSharingVideo()
            } else {
                title = ""
                showWaitingForAgent()
            }
        } else {
            remoteVideoView.visibility = VISIBLE
            hideMessageView()
        }
    }

    private fun unSubscribeLocalVideo() {
        val videoCanvas = localUser.videoCanvas
        videoCanvas.unSubscribe(thumbnailVideoView)
    }

    private fun unSubscribeRemoteShare() {
        shareAction()?.shareCanvas?.unSubscribe(remoteVideoView)
    }

    private fun unSubscribeRemoteVideo() {
        remoteUser?.videoCanvas?.unSubscribe(remoteVideoView)
    }

    /**
     * Landscape hides the toolbar and clears the action bar; portrait restores them. In both cases
     * the action buttons are re-inflated for the new orientation.
     */
    private fun updateUIBasedOnConfiguration(newConfig: Configuration) {
        val newOrientation = newConfig.orientation
        mCurrentOrientation = newOrientation
        if (newOrientation == ORIENTATION_LANDSCAPE) {
            hideToolbar()
        } else {
            showToolbar()
        }
        setupActionsView(newConfig.orientation)
    }

    /**
     * Reached only when the activity handles the change itself rather than being recreated. It
     * lays out the UI again and re-rotates the local video.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateUIBasedOnConfiguration(newConfig)
        refreshRotation()
    }

    /**
     * The views must be bound before updateUIBasedOnConfiguration, which uses the toolbar and the
     * actions container. Observers are registered before the SDK starts. The permission request is
     * skipped if a failed initialization already finished the activity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        disableThemeEngine()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pager_activity_video_call)

        // API 30 and above get the default display from DisplayManager; older versions use the
        // deprecated WindowManager.defaultDisplay.
        videoCallDisplay = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            applicationContext.getSystemService(DisplayManager::class.java).getDisplay(DEFAULT_DISPLAY)
        } else {
            @Suppress("DEPRECATION")
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        })

        actionsView = findViewById(R.id.actions_view)
        toolbar = findViewById(R.id.toolbar)
        thumbnailVideoView = findViewById(R.id.thumbnail_video_view)
        remoteVideoView = findViewById(R.id.primary_video_view)
        messageProgressBar = findViewById(R.id.progress_message_bar)
        messageText = findViewById(R.id.progress_message_text)
        messageButton = findViewById(R.id.message_button)
        messageView = findViewById(R.id.message_view)
        participantThumbnailLayout = findViewById(R.id.participant_thumbnail)
        // The thumbnail's video is clipped to the outline of the layout's background.
        participantThumbnailLayout.clipToOutline = true

        title = resources.getString(R.string.pager_video_call_joining)

        updateUIBasedOnConfiguration(resources.configuration)

        switchCameraActionFab = findViewById(R.id.switch_camera_action_fab)
        switchCameraActionFab.setOnDebouncedClickListener {
            switchCamera()
        }

        setObservers()

        initializeZoomSdk()
        if (!isFinishing)
            requestVideoCallPermissions()
    }


    /**
     * Stops the service and removes the listener again in case leaveCall never ran, then releases
     * the SDK.
     */
    override fun onDestroy() {
        super.onDestroy()
        PagerVideoCallService.stopService(this)
        zoomSdk.removeListener(zoomDelegate)
        zoomSdk.cleanup()
    }

    /**
     * An intent with the VideoCallEndAction action, delivered to the running instance, ends the
     * call.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if ("VideoCallEndAction" == intent.action)
            leaveCall()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            backPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    /**
     * The views are detached while paused, after refreshing localUser from the session. onResume
     * binds them again.
     */
    override fun onPause() {
        super.onPause()
        if (zoomSdk.isInSession) {
            localUser = zoomSdk.session.mySelf
            unSubscribeLocalVideo()
            unSubscribeRemoteVideo()
            unSubscribeRemoteShare()
        }
    }

    /**
     * Any denied permission rejects the call through the view model. The flag is cleared in both
     * cases, so the next onResume checks again and shows the permission message if anything is
     * still missing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSIONS_VIDEO_CALL_REQUEST_CODE) {
            if (grantResults.contains(PERMISSION_DENIED)) {
                rejectCallDueToMissingPermissions()
            }
            isRequestingPermissions = false;
        }
    }

    /**
     * With both permissions granted, an active session gets its views bound again, preferring the
     * remote share over the camera. With no session and no connection in progress, the service and
     * the call are started. With a permission missing, the settings message is shown.
     */
    override fun onResume() {
        super.onResume()

        if (isRequestingPermissions)
            return
        
        if (checkCameraPermission() && checkMicPermission()) {
            if (zoomSdk.isInSession) {
                localUser = zoomSdk.session.mySelf
                subscribeLocalVideoAndAudio()
                if (isRemoteShareOn())
                    subscribeRemoteShare()
                else
                    subscribeRemoteVideo()
            } else if (!isConnecting) {
                startForegroundService()
                startVideoCall()
            }
        } else {
            showPermissionNeeded()
        }
    }

    /**
     * Both checks use the application context and return true only for PERMISSION_GRANTED.
     */
    private fun checkCameraPermission() = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun checkMicPermission() = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
}
