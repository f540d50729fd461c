/*
 * Shows the terms of service in a scrollable text view, driven by three LiveData streams from its
 * view model: loading state, the fetched terms, and an optional error that offers a retry. The
 * nested Provider builds the view model from a repository over the pager API and assigns it to the
 * fragment. That assignment must happen before onViewCreated, because setObservers reads the
 * lateinit viewModel field and would throw if it were unset.
 */
package com.pelsarix.sdk

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider

internal class TermsOfServiceViewerFragment : SDKBaseFragment(R.layout.pager_fragment_terms_of_service_viewer) {

    private lateinit var loadingView: View

    private lateinit var pagerErrorView: PagerErrorView

    private lateinit var termsAndConditionsContent: TextView

    private lateinit var header: TextView

    private lateinit var viewModel: TermsOfServiceViewModel

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun fragmentTitle(): String {
        return requireContext().getString(R.string.pager_tos_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = view.findViewById(R.id.pager_loading)
        pagerErrorView = view.findViewById(R.id.pager_error_view)
        termsAndConditionsContent = view.findViewById(R.id.pager_tos_validation_content)
        header = view.findViewById(R.id.pager_tos_validation_title)
        // ScrollingMovementMethod lets the TextView scroll its own long text without a surrounding
        // ScrollView.
        termsAndConditionsContent.movementMethod = ScrollingMovementMethod()
        setObservers()
    }

    private fun setObservers() {
        // Binding to viewLifecycleOwner drops these observers when the view is destroyed, so a
        // re-created view does not stack duplicate observers.
        viewModel.showLoading.observe(viewLifecycleOwner) { showLoading(it) }
        viewModel.termsOfService.observe(viewLifecycleOwner) { showTermsOfService(it) }
        viewModel.showRetry.observe(viewLifecycleOwner) { showRetry(it) }
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE keeps the loading view's layout space, so content does not shift when it
        // toggles.
        loadingView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun showRetry(throwable: Throwable?) {
        // A non-null throwable shows the error view with a retry action that reloads the terms; a
        // null value hides the error view.
        throwable?.let {
            pagerErrorView.configureViewWithThrowable(it) { viewModel.loadTermsOfService() }.show()
        } ?: pagerErrorView.hide()
    }

    private fun showTermsOfService(termsOfService: TermsOfService) {
        // An empty title hides the header with GONE so it takes no space; the text is assigned
        // either way.
        header.visibility = if (termsOfService.termsHeaderTitle.isEmpty()) View.GONE else View.VISIBLE
        header.text = termsOfService.termsHeaderTitle
        termsAndConditionsContent.text = termsOfService.termsContent
    }

    class Provider : SDKProvider<TermsOfServiceViewerFragment>() {
        override fun inject(fragment: TermsOfServiceViewerFragment) {
            val coroutinePagerApi = coroutinePagerApi()
            val factory = TermsOfServiceViewModelFactory(TermsOfServiceRepository(coroutinePagerApi))
            // A ViewModelProvider scoped to the fragment returns any already stored instance, so
            // the factory only builds a new model when none exists.
            fragment.viewModel = ViewModelProvider(fragment, factory).get(TermsOfServiceViewModel::class.java)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = TermsOfServiceViewerFragment()
    }
}
