/*
 * Hosts one encounter and swaps in a child screen for each of its states. Provider.inject builds
 * an EncounterViewModel from the Encounter stored in the arguments, and onViewCreated then
 * observes its events. Each encounterInfo event goes through buildFragment and
 * replaceChildFragment into R.id.sdk_content. End and error events are passed to the host activity
 * through EncounterFinishedListener, and changes to chat input are announced for accessibility.
 * Injection must happen before onViewCreated or onBackPress read the view model.
 */
package com.pelsarix.sdk

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

internal class EncounterFragment : SDKBaseFragment(R.layout.pager_fragment_encounter) {

    /**
     * Set in onAttach by casting the host activity; calls on it use ?. so a null value just drops
     * the end event.
     */
    private var encounterFinishedListener: EncounterFinishedListener? = null
    /**
     * Assigned by Provider.inject; reading it before that throws, so injection has to precede
     * onViewCreated and onBackPress.
     */
    private lateinit var viewModel: EncounterViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The nullable cast accepts only null or an activity implementing
        // EncounterFinishedListener; any other host activity throws ClassCastException here.
        encounterFinishedListener = activity as EncounterFinishedListener?
    }

    override fun onBackPress(): Boolean {
        return viewModel.backPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each encounter info event rebuilds the child screen: the encounter's current state picks
        // the fragment, which then replaces the state fragment already showing.
        viewModel.encounterInfo.observe(viewLifecycleOwner, EventObserver { encounter ->
            val fragment = buildFragment(encounter)
            replaceChildFragment(fragment)
        })

        viewModel.encounterClosed.observe(viewLifecycleOwner, EventObserver { encounter ->
            encounterFinishedListener?.onEncounterEnd(encounter)
        })

        viewModel.inputChatState.observe(viewLifecycleOwner, EventObserver {
            makeInputChatStateAnnouncement(it)
        })

        viewModel.encounterClosedWithError.observe(viewLifecycleOwner, EventObserver {
            encounterFinishedListener?.onEncounterEndWithError(it)
        })
    }

    /**
     * The when is used as a value, so it must cover every EncounterState case. Some screens get
     * only the state, WaitingRoom gets only the encounter, and Chat gets both.
     */
    private fun buildFragment(encounter: Encounter): SDKBaseFragment {
        val state = encounter.state()
        return when (state) {
            is EncounterState.LoadingState -> {
                LoadingStateFragment.newInstance()
            }
            is EncounterState.PendingChatState -> {
                PendingChatStateFragment.newInstance(state)
            }
            is EncounterState.WaitingRoomState -> {
                WaitingRoomStateFragment.newInstance(encounter)
            }
            is EncounterState.ClosedState -> {
                ClosedStateFragment.newInstance(state)
            }
            is EncounterState.ErrorState -> {
                ErrorStateFragment.newInstance(state)
            }
            is EncounterState.InternalErrorState,
            EncounterState.ConnectivityErrorState -> {
                InternalErrorStateFragment.newInstance()
            }
            is EncounterState.ChatState -> {
                ChatStateFragment.newInstance(encounter, state)
            }
            is EncounterState.UnknownState -> {
                // An unknown state falls back to the chat screen built from the encounter alone,
                // with the fixed flags true and false.
                ChatStateFragment.newInstance(encounter, true, false)
            }
        }
    }

    private fun clearChildBackStack() {
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    private fun makeInputChatStateAnnouncement(inputEnabled: Boolean) {
        val stringId = if (inputEnabled) {
            R.string.pager_state_input_chat_enabled
        } else {
            R.string.pager_state_input_chat_disabled
        }
        AccessibilityUtils.makeToastAccessibilityAnnouncement(requireContext(), getString(stringId))
    }

    /**
     * The keyboard is closed first, and the child back stack is emptied so nothing pushed over an
     * older state stays behind. Replace then removes the fragment currently in sdk_content.
     */
    private fun replaceChildFragment(fragment: Fragment) {
        KeyboardUtils.close(view)
        // Checked before the replace: the first state screen appears without animation (0), and
        // every later swap fades in and out.
        val hadPreviousFragment = childFragmentManager.findFragmentByTag(STATE_FRAGMENT_TAG) != null
        clearChildBackStack()

        childFragmentManager.beginTransaction()
                .setCustomAnimations(if (hadPreviousFragment) android.R.anim.fade_in else 0,
                        if (hadPreviousFragment) android.R.anim.fade_out else 0)
                .replace(R.id.sdk_content, fragment, STATE_FRAGMENT_TAG)
                .commit()
    }

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun fragmentTitle(): String = getString(R.string.pager_encounter_title)

    interface EncounterFinishedListener {
        fun onEncounterEnd(encounter: Encounter)
        fun onEncounterEndWithError(errorMessage: String)
    }

    /**
     * The repository and factory are created on each inject, but ViewModelProvider returns the
     * EncounterViewModel already in the fragment's store if there is one, so the factory matters
     * only on first creation.
     */
    internal class Provider : SDKProvider<EncounterFragment>() {

        override fun inject(target: EncounterFragment?) {
            val pagerSession = pagerSession()
            val coroutinePagerApi = coroutinePagerApi()

            val encounterStateRepository = EncounterStateRepository(coroutinePagerApi, pagerSession.socketClient)
            // Throws if target is null, if the fragment has no arguments, or if ENCOUNTER_EXTRA is
            // missing; only newInstance puts the encounter there. After the !! target is known to
            // be non-null.
            val encounter: Encounter = target?.requireArguments()?.getParcelable<Encounter>(ENCOUNTER_EXTRA)!!

            val encounterViewModelFactory = EncounterViewModelFactory(pagerSession, encounter, encounterStateRepository)
            target.viewModel = ViewModelProvider(target, encounterViewModelFactory).get(EncounterViewModel::class.java)
        }
    }

    companion object {
        private const val ENCOUNTER_EXTRA = "ENCOUNTER_EXTRA"
        const val TAG = "EncounterFragment"
        const val STATE_FRAGMENT_TAG = "STATE_FRAGMENT_TAG"

        @JvmStatic
        fun newInstance(encounter: Encounter): EncounterFragment {
            // Tracks an event with the encounter identifier each time a fragment is created this
            // way, then stores the encounter in the arguments for Provider.inject to read back.
            Tracker.event(TrackEvent.SDK_ENCOUNTER_CONTROLLER)
                    .putParam("triage id", encounter.identifier())
                    .track()

            return EncounterFragment().apply {
                arguments = Bundle().apply { putParcelable(ENCOUNTER_EXTRA, encounter) }
            }
        }
    }
}
