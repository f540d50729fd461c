/*
 * A bottom sheet that asks the user to confirm, with an optional title, message, confirm button
 * and cancel button. Each setter stores its text and raises a flag, and show() turns those flags
 * into view visibility. So the setters must run before show(), and any part never set stays
 * hidden. setLoading swaps both buttons for a loading view while work runs, and createDialog
 * returns an instance whose sheet stays fully expanded.
 */
package com.pelsarix.sdk

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class ConfirmDialog(context: Context) : ThemedBottomSheetDialog(context) {

    fun interface OnConfirmListener {
        fun onConfirm(dialog: ConfirmDialog)
    }

    private val titleText: TextView
    private val messageText: TextView
    private val confirmButton: Button
    private val cancelButton: Button
    private val loadingView: View

    /**
     * Each flag is raised only by its matching setter and read only in show(); none is ever
     * cleared.
     */
    private var showCancelButton = false
    private var showConfirmButton = false
    private var showMessage = false
    private var showTitle = false

    init {
        val contentView = View.inflate(context, ResourceIds.layout.pager_dialog_confirm, null)
        setContentView(contentView)

        titleText = contentView.findViewById(ResourceIds.id.title)
        messageText = contentView.findViewById(ResourceIds.id.message)
        confirmButton = contentView.findViewById(ResourceIds.id.confirm_button)
        cancelButton = contentView.findViewById(ResourceIds.id.cancel_button)
        loadingView = contentView.findViewById(ResourceIds.id.loading_view)

        setCancelable(true)
        // cancel() dismisses the dialog and fires any cancel listener, the same path as the back
        // key or an outside touch, which setCancelable(true) allows.
        cancelButton.setOnClickListener { cancel() }
    }

    /**
     * Unlike the CharSequence overload, this one does not call super, so only the sheet's own
     * title view changes.
     */
    override fun setTitle(titleId: Int) {
        showTitle = true
        titleText.text = context.getString(titleId)
    }

    override fun setTitle(text: CharSequence?) {
        super.setTitle(text)
        showTitle = true
        titleText.text = text
    }

    fun setCancelButton(actionId: Int) {
        showCancelButton = true
        cancelButton.text = context.getString(actionId)
    }

    fun setConfirmButton(actionId: Int) {
        showConfirmButton = true
        confirmButton.text = context.getString(actionId)
    }

    fun setLoading(loading: Boolean) {
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        // setLoading(false) makes both buttons visible whatever the flags say; a later show()
        // applies the flags again.
        confirmButton.visibility = if (loading) View.GONE else View.VISIBLE
        cancelButton.visibility = if (loading) View.GONE else View.VISIBLE
    }

    fun setMessage(messageId: Int) {
        showMessage = true
        messageText.text = context.getString(messageId)
    }

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener?) {
        // Pressing confirm does not close the dialog; the listener receives the dialog so it can
        // set loading or dismiss it. Passing null leaves a click handler that does nothing.
        confirmButton.setOnClickListener { onConfirmListener?.onConfirm(this) }
    }

    override fun show() {
        titleText.visibility = if (showTitle) View.VISIBLE else View.GONE
        messageText.visibility = if (showMessage) View.VISIBLE else View.GONE
        confirmButton.visibility = if (showConfirmButton) View.VISIBLE else View.GONE
        cancelButton.visibility = if (showCancelButton) View.VISIBLE else View.GONE

        super.show()
    }

    companion object {
        /**
         * Creates a dialog whose bottom sheet is kept fully expanded.
         */
        @JvmStatic
        fun createDialog(context: Context): ConfirmDialog {
            val dialog = ConfirmDialog(context)
            // This runs on every show, once the sheet container exists, so its behavior can be
            // looked up.
            dialog.setOnShowListener { di ->
                val bottomSheetDialog = di as BottomSheetDialog
                val container: FrameLayout? =
                    bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)
                container?.let {
                    val behavior = com.google.android.material.bottomsheet.BottomSheetBehavior.from(container)

                    // Don't allow for half expansion
                    behavior.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED)
                    behavior.addBottomSheetCallback(object :
                        com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback() {
                        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                        override fun onStateChanged(view: View, state: Int) {
                            // Any drag snaps the sheet straight back to expanded, so the user
                            // cannot pull it down to collapse or hide it.
                            if (state == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING) {
                                behavior.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED)
                            }
                        }
                    })
                }
            }
            return dialog
        }
    }
}
