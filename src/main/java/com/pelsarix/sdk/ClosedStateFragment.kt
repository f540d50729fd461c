/*
 * The screen for a closed encounter. newInstance stores the closed state's title and message in
 * the fragment arguments, and onViewCreated shows them or falls back to string resources. Its
 * button asks the parent EncounterFragment to handle back.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

class ClosedStateFragment : SDKBaseFragment(ResourceIds.layout.pager_fragment_state_closed) {

    companion object {
        private const val CLOSED_TITLE_EXTRA = "TITLE_EXTRA"
        private const val CLOSED_MESSAGE_EXTRA = "MESSAGE_EXTRA"

        @kotlin.jvm.JvmStatic
        fun newInstance(closedState: EncounterState.ClosedState) =
            ClosedStateFragment().apply {
                // These are kept as arguments rather than fields so they survive the fragment
                // being recreated.
                arguments = Bundle().apply {
                    putString(CLOSED_TITLE_EXTRA, closedState.title)
                    putString(CLOSED_MESSAGE_EXTRA, closedState.message)
                }
            }
    }

    override fun fragmentTitle(): String {
        val titleString = getString(ResourceIds.string.pager_state_closed_fragment_title)
        return titleString
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleView: TextView = view.findViewById(ResourceIds.id.pager_state_title)
        val messageView: TextView = view.findViewById(ResourceIds.id.pager_state_message)
        val buttonView: Button = view.findViewById(ResourceIds.id.pager_state_button)

        // Bundle.getString returns the resource default when the key is missing or holds null, so
        // a null title shows the default text.
        titleView.text = arguments?.getString(CLOSED_TITLE_EXTRA, getString(ResourceIds.string.pager_state_closed_title))
        messageView.text =
            arguments?.getString(CLOSED_MESSAGE_EXTRA, getString(ResourceIds.string.pager_state_closed_message))

        // The click does nothing if the parent fragment is not an EncounterFragment.
        buttonView.setOnClickListener {
            (parentFragment as? EncounterFragment)?.onBackPress()
        }
    }
}
