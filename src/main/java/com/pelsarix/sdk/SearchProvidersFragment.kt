/*
 * Shows the providers for the ids passed in its arguments, using a view model that the nested
 * Provider injects. The loading, error and list LiveData are observed with the view lifecycle, and
 * each one drives a single view: the loading indicator, an error view whose retry runs the fetch
 * again, and either the empty message or the list. Tapping a provider opens its detail fragment on
 * top.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider

internal class SearchProvidersFragment : SDKBaseFragment() {

    override fun onRequestInjection() = Injector.inject(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.pager_fragment_search_providers, container, false)

    override fun fragmentTitle() = getString(R.string.pager_search_provider_title)

    private lateinit var loadingView: View
    private lateinit var pagerErrorView: PagerErrorView
    private lateinit var emptyView: View
    private lateinit var providersView: SearchProvidersView
    private lateinit var viewModel: SearchProviderViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingView = view.findViewById(R.id.pager_loading)
        pagerErrorView = view.findViewById<PagerErrorView>(R.id.pager_error_view)
        emptyView = view.findViewById(R.id.pager_empty)
        providersView = view.findViewById(R.id.search_providers_list)

        // set text for provider fragment
        view.findViewById<TextView>(R.id.pager_empty_message).setText(R.string.pager_search_provider_no_results)

        setObservers()
        KeyboardUtils.close(view)
    }

    /**
     * This reads viewModel, which only Provider.inject assigns, so injection must have run before
     * onViewCreated or accessing the lateinit property throws.
     */
    private fun setObservers() = viewModel.run {
        showLoading.observe(viewLifecycleOwner) { show: Boolean ->
            showLoading(show)
        }
        showRetry.observe(viewLifecycleOwner) { error: Throwable? ->
            showRetry(error)
        }
        showProviders.observe(viewLifecycleOwner) { providers: List<com.pelsarix.sdk.Provider> ->
            showProviders(providers)
        }
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE rather than GONE keeps the space the loading view takes in the layout.
        loadingView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * A null error hides the error view, and the view model posts null at the start of every
     * fetch; a non-null error shows the view with a retry action that calls fetchProviders.
     */
    private fun showRetry(throwable: Throwable?) =
        throwable?.let {
            pagerErrorView.configureViewWithThrowable(throwable) {
                viewModel.fetchProviders()
            }.show()
        } ?: run {
            pagerErrorView.hide()
        }

    private fun showProviders(providers: List<com.pelsarix.sdk.Provider>) {
        if (providers.isEmpty()) {
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
            providersView.visibility = View.VISIBLE
            providersView.show(providers) {
                goToProviderDetail(it)
            }
        }
    }

    private fun goToProviderDetail(it: com.pelsarix.sdk.Provider) {
        val fragment = SearchProviderDetailFragment.newInstance(it)
        addFragment(fragment, "search_provider_detail_tag")
    }

    companion object {
        private const val EXTRA_IDS = "EXTRA_IDS"
        const val TAG = "search_providers_tag"

        fun newInstance(parentIds: Array<String>) = SearchProvidersFragment().apply {
            arguments = Bundle().apply {
                putStringArray(EXTRA_IDS, parentIds)
            }
        }
    }

    /**
     * Throws unless the fragment was built through newInstance, because both the arguments bundle
     * and the EXTRA_IDS array must be present.
     */
    private fun providerIds() = requireArguments().getStringArray(EXTRA_IDS)!!

    internal class Provider : SDKProvider<SearchProvidersFragment>() {
        override fun inject(fragment: SearchProvidersFragment) {
            with(fragment) {
                val ids = providerIds()
                val schedulingApi = coroutineSchedulingApi()
                val searchProvidersTask = SearchProvidersTask(schedulingApi)
                val factory = SearchProvidersViewModelFactory(searchProvidersTask, ids)
                // ViewModelProvider scoped to the fragment returns the stored view model if there
                // is one, so the factory and the fetch in the view model's init run only when none
                // exists yet.
                viewModel = ViewModelProvider(fragment, factory).get(SearchProviderViewModel::class.java)
            }
        }
    }
}
