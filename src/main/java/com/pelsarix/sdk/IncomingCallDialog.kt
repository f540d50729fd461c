/*
 * Shows a bottom sheet that cannot be cancelled or dragged down and asks the user to answer or
 * decline an incoming video call. Callers set the description and triage id after construction.
 * The first press on either button locks out both buttons, records a tracking event with the
 * triage id and then tells the listener. Answering keeps the sheet open behind a loading view,
 * while declining dismisses it before notifying.
 */
package com.pelsarix.sdk

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class IncomingCallDialog(
  context: Context,
  private val listener: IncomingVideoCallListener,
) : ThemedBottomSheetDialog(ContextThemeWrapper(context, R.style.Pager_Theme_Dialog)) {

  interface IncomingVideoCallListener {
    fun onVideoCallAccepted()
    fun onVideoCallRejected(triageId: String)
  }

  private val incomingCallContainerView: View
  private val loadingView: View
  /**
   * Must be set through triageId() before a button is pressed, because both handlers read it and
   * reading an unset lateinit throws.
   */
  private lateinit var triageId: String

  private val descriptionView: TextView

  init {
    val root = View.inflate(context, R.layout.pager_dialog_incoming_call, null)
    setContentView(root)
    incomingCallContainerView = root.findViewById(R.id.dialog_confirm_view)
    descriptionView = root.findViewById(R.id.message)
    loadingView = root.findViewById(R.id.pager_loading)

    val title = root.findViewById<TextView>(R.id.title)
    val btnCancel = root.findViewById<Button>(R.id.cancel_button)
    val btnOk = root.findViewById<Button>(R.id.confirm_button)

    title.setText(R.string.pager_video_call_incoming)
    btnOk.setText(R.string.pager_video_call_answer)
    btnCancel.setText(R.string.pager_video_call_decline)

    btnCancel.setOnClickListener(object : OnDebouncedClickListener() {
      override fun onDebouncedClick() {
        // Both buttons share this flag, so only the first press of either one ever acts.
        if (alreadyPressed.not()) {
          alreadyPressed = true
          rejectVideoCall()
        }
      }
    })
    btnOk.setOnClickListener(object : OnDebouncedClickListener() {
      override fun onDebouncedClick() {
        if (alreadyPressed.not()) {
          alreadyPressed = true
          answerVideoCall()
        }
      }
    })
    // Back press and outside touch do not close the sheet; in this class only declining calls
    // dismiss.
    setCancelable(false)

    // Keep the sheet expanded and put it back to expanded whenever a drag starts
    setOnShowListener { dialog ->
      val bottomSheetDialog = dialog as BottomSheetDialog
      val bottomSheet =
        bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
      if (bottomSheet != null) {
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
          override fun onStateChanged(bottomSheetView: View, newState: Int) {
            // Any drag is snapped back to expanded, so the sheet can't be swiped away.
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
              behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            }
          }

          override fun onSlide(bottomSheetView: View, slideOffset: Float) {}
        })
      }
    }
  }

  /**
   * Declared after init, but its false initializer runs during construction, before any click can
   * reach the handlers.
   */
  private var alreadyPressed = false

  fun description(description: String) {
    descriptionView.text = description
  }

  fun triageId(triageId: String) {
    this.triageId = triageId
  }

  private fun answerVideoCall() {
    Tracker.event(TrackEvent.VIDEOCALL_INVITE_ACCEPTED)
      .putParam("triage id", triageId)
      .track()
    // Nothing here dismisses the sheet after answering; it only swaps the content for the loading
    // view.
    showLoading()
    listener.onVideoCallAccepted()
  }

  private fun rejectVideoCall() {
    Tracker.event(TrackEvent.VIDEOCALL_INVITE_REJECTED)
      .putParam("triage id", triageId)
      .track()
    dismiss()
    listener.onVideoCallRejected(triageId)
  }

  private fun showView(view: View) {
    // Both views are hidden first, so only the view passed in ends up visible.
    loadingView.visibility = View.INVISIBLE
    incomingCallContainerView.visibility = View.INVISIBLE
    view.visibility = View.VISIBLE
  }

  private fun showLoading() {
    showView(loadingView)
  }
}
