/*
 * Shows a pending-chat screen with the state's message. newInstance stores the message in the
 * fragment arguments, and onViewCreated reads it back into the message TextView.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.TextView

internal class PendingChatStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_pending) {

    override fun fragmentTitle(): String = getString(R.string.pager_state_pending_fragment_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.pager_state_message).run {
            // A null message stored by newInstance falls back to the default pending text. If
            // arguments are absent, the text is set to null.
            text = arguments?.getString(
                MESSAGE_EXTRA,
                getString(R.string.pager_state_pending_message),
            )
        }
    }

    companion object {

        private const val MESSAGE_EXTRA = "MESSAGE_EXTRA"

        @JvmStatic
        fun newInstance(state: EncounterState.PendingChatState): PendingChatStateFragment =
            PendingChatStateFragment().apply {
                val extras = Bundle().apply {
                    putString(MESSAGE_EXTRA, state.message)
                }

                arguments = extras
            }
    }
}
