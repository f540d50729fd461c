/*
 * Shows the loading-state layout, titled with the encounter title string. newInstance only calls
 * the constructor.
 */
package com.pelsarix.sdk

internal class LoadingStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_loading) {

    companion object {

        @JvmStatic
        fun newInstance(): LoadingStateFragment {
            return LoadingStateFragment()
        }
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_encounter_title);
    }
}
