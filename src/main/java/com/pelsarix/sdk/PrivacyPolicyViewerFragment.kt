/*
 * Shows the privacy policy in a WebView. Provider builds the view model from the pager API and a
 * terms repository, and onViewCreated binds the views and then observes the loading, terms and
 * error LiveData. When terms arrive, their privacy URL is loaded, and any non-redirect link tap
 * opens outside the WebView. An error hides the WebView behind a retry view that reloads the
 * terms.
 */
package com.pelsarix.sdk

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.ViewModelProvider

internal class PrivacyPolicyViewerFragment :
    SDKBaseFragment(R.layout.pager_fragment_privacy_policy_viewer) {

    /**
     * Lateinit and read in setObservers, so it must be injected before onViewCreated finishes.
     */
    private lateinit var viewModel: TermsOfServiceViewModel
    private lateinit var webView: WebView
    private lateinit var loadingView: View
    private lateinit var pagerErrorView: PagerErrorView

    override fun fragmentTitle(): String =
        requireContext().getString(R.string.pager_tos_privacy_policy_title)

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingView = view.findViewById(R.id.pager_loading)
        webView = view.findViewById(R.id.webview)
        pagerErrorView = view.findViewById(R.id.pager_error_view)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest?,
            ): Boolean {
                // Redirects stay inside the WebView so the policy page can follow them. Any other
                // request goes to openUrl and is cancelled in the WebView by returning true.
                if (request?.isRedirect == true) {
                    return false
                }

                request?.url?.let(::openUrl)

                return true
            }
        }
        setObservers()
    }

    override fun onDestroyView() {
        // The WebView is torn down before the base teardown so it is released together with the
        // view.
        webView.removeAllViews()
        webView.destroy()
        super.onDestroyView()
    }

    private fun setObservers() {
        viewModel.showLoading.observe(viewLifecycleOwner, ::showLoading)
        viewModel.termsOfService.observe(viewLifecycleOwner, ::showPrivacyPolicy)
        viewModel.showRetry.observe(viewLifecycleOwner, ::showRetry)
    }

    private fun showLoading(show: Boolean) {
        // INVISIBLE keeps the loading view's layout space, so the layout does not shift.
        loadingView.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun showPrivacyPolicy(termsOfService: TermsOfService) {
        webView.loadUrl(termsOfService.privacyUrl)
    }

    private fun showRetry(throwable: Throwable?) {
        // A non-null throwable means loading failed. Null means the error is cleared and the
        // WebView is shown again.
        if (throwable != null) {
            pagerErrorView
                .configureViewWithThrowable(throwable) {
                    viewModel.loadTermsOfService()
                }
                .show()
            webView.visibility = View.GONE
        } else {
            pagerErrorView.hide()
            webView.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the given [url] in an external Activity.
     */
    private fun openUrl(url: Uri) {
        startActivity(Intent(Intent.ACTION_VIEW).apply { data = url })
    }

    class Provider : SDKProvider<PrivacyPolicyViewerFragment>() {
        override fun inject(fragment: PrivacyPolicyViewerFragment) {
            val api = coroutinePagerApi()
            val repository = TermsOfServiceRepository(api)
            val viewModelFactory = TermsOfServiceViewModelFactory(repository)
            // ViewModelProvider scopes the view model to the fragment, so the same instance is
            // reused while the fragment's store lives.
            fragment.viewModel =
                ViewModelProvider(fragment, viewModelFactory)[TermsOfServiceViewModel::class.java]
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = PrivacyPolicyViewerFragment()
    }
}
