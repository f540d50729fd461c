/*
 * Shows a paged list of past encounters. Provider injects the view model, and onViewCreated binds
 * the views and listeners, then observes four view model streams that toggle the loading, list,
 * empty and error views. Scrolling asks the view model for the next page until a page reports that
 * no history is left. Picking an item pushes a ChatHistoryFragment for that encounter identifier.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider

internal class EncounterHistoryFragment : SDKBaseFragment(R.layout.pager_fragment_encounter_history) {

    init {
        // Runs at construction, so this event is tracked once per instance, while the page event
        // in onViewCreated is tracked each time a view is created.
        Tracker.event(TrackEvent.SDK_ENCOUNTER_HISTORY_CONTROLLER).track()
    }

    /**
     * Set by Provider.inject; it must be assigned before onViewCreated, which reads it in
     * setObservers.
     */
    lateinit var viewModel: EncounterHistoryViewModel

    /**
     * Bound in onViewCreated; touching any of these views before then throws.
     */
    private lateinit var loadingView: View
    private lateinit var pagerErrorView: PagerErrorView
    private lateinit var historyView: EncounterHistoryView
    private lateinit var emptyView: View
    private lateinit var emptyMessage: TextView

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Tracker.page(TrackPage.CHAT_HISTORY).track()

        loadingView = view.findViewById(R.id.pager_loading)
        pagerErrorView = view.findViewById(R.id.pager_error_view)
        historyView = view.findViewById(R.id.triage_history_view)
        emptyView = view.findViewById(R.id.pager_no_messages)
        emptyMessage = view.findViewById(R.id.pager_no_messages_content)

        historyView.setEncounterHistorySelectedListener(encounterHistorySelectedListener())
        historyView.setScrollCallback(scrollCallback())

        emptyMessage.text = getString(R.string.pager_empty_triage_history)

        // Observers come last because their callbacks use the views and listeners bound above.
        setObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches both callbacks from historyView so they no longer refer to this fragment.
        historyView.setEncounterHistorySelectedListener(null)
        historyView.setScrollCallback(null)
    }

    private fun encounterHistorySelectedListener(): EncounterHistoryView.EncounterHistorySelectedListener? {
        return EncounterHistoryView.EncounterHistorySelectedListener { encounterIdentifier ->
            Tracker.event(TrackEvent.CHAT_HISTORY_CHAT_SELECTED).track()
            // Opens the chat history of the chosen encounter over this screen under the tag
            // chat_history_tag.
            addFragment(
                    ChatHistoryFragment.newInstance(encounterIdentifier),
                    "chat_history_tag"
            )
        }
    }

    private fun scrollCallback(): EncounterHistoryView.ScrollCallback? =
            EncounterHistoryView.ScrollCallback {
                // Shows the list's own loading state before requesting the next page;
                // showEncounterHistory hides it again when that page arrives.
                historyView.showLoading()
                viewModel.loadMoreHistory()
            }

    private fun setObservers() {
        viewModel.showLoading.observe(viewLifecycleOwner, this::showLoading)
        // Each emission is a pair: the encounters to show and whether the last page has been
        // reached.
        viewModel.showEncounterHistory.observe(viewLifecycleOwner) { (first, second) ->
            showEncounterHistory(first, second)
        }
        viewModel.showEmptyView.observe(viewLifecycleOwner, this::showEmptyView)
        viewModel.showRetry.observe(viewLifecycleOwner, this::showRetry)
    }

    private fun showLoading(showLoading: Boolean) {
        loadingView.visibility = if (showLoading) View.VISIBLE else View.INVISIBLE
    }

    private fun showEncounterHistory(
            encounters: List<EncounterHistoryUIModel>,
            noMoreHistory: Boolean
    ) {
        // Once the last page is in, the scroll callback is dropped, so reaching the end of the
        // list no longer triggers loading.
        if (noMoreHistory) {
            historyView.setScrollCallback(null)
        }
        historyView.visibility = View.VISIBLE
        historyView.show(encounters)
        historyView.setLoaded()
        historyView.hideLoading()
    }

    private fun showEmptyView(showEmpty: Boolean) {
        emptyView.visibility = if (showEmpty) View.VISIBLE else View.INVISIBLE
    }

    private fun showRetry(throwable: Throwable?) {
        // A null throwable only hides the error view; the history view becomes visible again when
        // the next list is shown.
        if (throwable == null) {
            pagerErrorView.hide()
        } else {
            historyView.visibility = View.GONE
            // The error view's retry action calls recoverFromError on the view model.
            pagerErrorView
                    .configureViewWithThrowable(throwable) { viewModel.recoverFromError() }
                    .show()
        }
    }

    override fun fragmentTitle(): String = getString(R.string.pager_triage_history_title)

    internal class Provider : SDKProvider<EncounterHistoryFragment>() {
        // A new repository is built on each injection, but ViewModelProvider keeps any view model
        // this fragment already has, so the factory is used only when none exists yet.
        override fun inject(fragment: EncounterHistoryFragment) {
            val pagerApi = coroutinePagerApi()
            val repository = EncounterHistoryRepository(pagerApi)
            fragment.viewModel = ViewModelProvider(
                    fragment,
                    EncounterHistoryViewModelFactory(repository)
            ).get(EncounterHistoryViewModel::class.java)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): EncounterHistoryFragment {
            return EncounterHistoryFragment()
        }
    }
}
