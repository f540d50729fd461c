/*
 * Shows an encounter error. newInstance stores the ErrorState's message in the arguments bundle,
 * and onViewCreated displays it. A button asks the parent EncounterFragment to handle back.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

internal class ErrorStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_error) {

    override fun fragmentTitle(): String = getString(R.string.pager_state_error_fragment_title)

    companion object {

        private const val ERROR_MESSAGE_EXTRA = "MESSAGE_EXTRA"

        @JvmStatic
        fun newInstance(state: EncounterState.ErrorState): ErrorStateFragment {
            val fragment = ErrorStateFragment()
            Bundle().apply {
                // The key is always written, even when the message is null.
                putString(ERROR_MESSAGE_EXTRA, state.message)
            }.also {
                fragment.arguments = it
            }
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val messageView: TextView = view.findViewById(R.id.pager_state_message)
        val button: Button = view.findViewById(R.id.pager_state_button)

        // Bundle.getString returns the default for a missing key or a null value. So an ErrorState
        // without a message still shows the stock text.
        messageView.text = arguments?.getString(
            ERROR_MESSAGE_EXTRA,
            getString(R.string.pager_state_error_message)
        )

        button.setOnClickListener {
            // With as?, the click does nothing when the parent is not an EncounterFragment.
            val parentFragment = (parentFragment as? EncounterFragment)
            parentFragment?.onBackPress()
        }
    }
}
