/*
 * Shows the internal-error page inside a parent fragment and lets the user retry. On view creation
 * it records a show event and gets the parent's EncounterViewModel. The retry button records a
 * retry event and asks that view model to listen for state changes again.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider

internal class InternalErrorStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_internal_error) {

    private lateinit var encounterViewModel: EncounterViewModel

    override fun fragmentTitle(): String {
        return getString(R.string.pager_state_error_fragment_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Tracker.event(TrackEvent.SDK_ENCOUNTER_STATE_INTERNAL_ERROR_SHOW).track()

        val parentFragment = requireParentFragment()
        // Using the parent as owner shares its encounter state; requireParentFragment throws if
        // this fragment is not nested.
        encounterViewModel = ViewModelProvider(parentFragment).get(EncounterViewModel::class.java)

        view.findViewById<Button>(R.id.pager_state_button).setOnClickListener {
            Tracker.event(TrackEvent.SDK_ENCOUNTER_STATE_INTERNAL_ERROR_RETRY).track()

            encounterViewModel.listenStateChanges()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): InternalErrorStateFragment = InternalErrorStateFragment()
    }
}
