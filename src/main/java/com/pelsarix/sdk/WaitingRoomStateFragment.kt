/*
 * Shows the waiting-room state for an encounter passed in its arguments. It builds the view model
 * and binds its loading, data and walking-index LiveData to a title, a message, a loading view and
 * three person images. Polling runs only between onStart and onStop. When the combined title and
 * message text changes, it is read out as an accessibility announcement, but not on the first data
 * update after the view is created.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider

class WaitingRoomStateFragment : SDKBaseFragment(R.layout.pager_fragment_state_waiting_room) {

    private lateinit var viewModel: WaitingRoomStateViewModel

    /**
     * Stays false until the first data update after view creation, so the initial fill of the text
     * views is not announced.
     */
    private var readyToMakeAnnouncement = false

    private fun buildAnnouncement(title: TextView, message: TextView): String {
        return "${title.text} ${message.text}"
    }

    private fun makeAnnouncement(oldAnnouncement: CharSequence?, newAnnouncement: CharSequence?) {
        // Skips the announcement when the text is unchanged, for example a repeated poll with the
        // same wording. The flag is set after the check in either case.
        if (readyToMakeAnnouncement && (oldAnnouncement != newAnnouncement)) {
            AccessibilityUtils.makeAccessibilityAnnouncement(requireActivity().applicationContext, newAnnouncement)
        }
        readyToMakeAnnouncement = true
    }

    override fun fragmentTitle(): String {
        return getString(R.string.pager_state_waiting_room_fragment_title)
    }

    override fun onStart() {
        super.onStart()
        viewModel.startPollingWaitingRoom()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stopPollingWaitingRoom()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on each new view, so a recreated view does not announce its first fill.
        readyToMakeAnnouncement = false

        val coroutinePagerService: CoroutinePagerApi = SDKProvider.coroutinePagerApi()
        val repository = WaitingRoomRepository(coroutinePagerService)
        // The arguments carry the encounter stored by newInstance under ENCOUNTER_EXTRA, and the
        // view model reads it from there.
        val viewModelFactory = WaitingRoomStateViewModelFactory(arguments, repository)
        viewModel = ViewModelProvider(this, viewModelFactory)[WaitingRoomStateViewModel::class.java]

        val personImageViews = listOf(
            view.findViewById<TintedImageView>(R.id.pager_state_image_person_0),
            view.findViewById(R.id.pager_state_image_person_1),
            view.findViewById(R.id.pager_state_image_person_2)
        )

        val title: TextView = view.findViewById(R.id.pager_state_title)
        val message: TextView = view.findViewById(R.id.pager_state_message)
        val loadingIndicator: View = view.findViewById(R.id.pager_state_loading)

        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            title.visibility = if (loading == true) View.GONE else View.VISIBLE
            message.visibility = if (loading == true) View.GONE else View.VISIBLE
            loadingIndicator.visibility = if (loading == true) View.VISIBLE else View.GONE
        }

        viewModel.data.observe(viewLifecycleOwner) { data ->
            val oldAnnouncement = buildAnnouncement(title, message)
            // If data or its field is null, the default waiting-room string is shown instead.
            title.text = data?.title ?: getString(R.string.pager_state_waiting_room_title)
            message.text = data?.message ?: getString(R.string.pager_state_waiting_room_message)
            val newAnnouncement = buildAnnouncement(title, message)

            makeAnnouncement(oldAnnouncement, newAnnouncement)
        }

        viewModel.walkingIndex.observe(viewLifecycleOwner) { walkingIndex ->
            if (walkingIndex != null) {
                // Only the image whose index equals walkingIndex is tinted. Positions 0 and 1 map
                // to indexes 2 and 1, and any other position maps to 0.
                personImageViews.forEachIndexed { i, view ->
                    view.setTintEnabled(i == walkingIndex)
                }
            }
        }
    }

    companion object {

        /**
         * Creates a WaitingRoomStateFragment from an [Encounter].
         */
        @JvmStatic
        fun newInstance(encounter: Encounter): WaitingRoomStateFragment {
            return WaitingRoomStateFragment()
                .apply {
                    arguments = Bundle()
                        .apply {
                            // The key is the one the view model reads in its bundle lookup, so the
                            // two must match.
                            putParcelable(WaitingRoomStateViewModel.ENCOUNTER_EXTRA, encounter)
                        }
                }
        }
    }
}
