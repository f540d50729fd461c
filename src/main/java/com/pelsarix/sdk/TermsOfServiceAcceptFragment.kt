/*
 * Runs the terms-of-service acceptance screen. The agree button asks the view model to record
 * consent, and two other buttons push viewer fragments for the terms and the privacy policy. The
 * view model's loading, retry and acceptance streams drive what the screen shows. On acceptance,
 * the session is marked as consented and the host activity, which must implement the nested
 * listener, is told.
 */
package com.pelsarix.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider

class TermsOfServiceAcceptFragment : SDKBaseFragment() {

	/**
	 * Bound in onViewCreated, so it is only usable while the view exists.
	 */
	private lateinit var loadingView: View
	private lateinit var termsAndConditionsView: View
	private lateinit var agree: AppCompatButton

	/**
	 * Set in onAttach and cleared in onDetach, so an acceptance arriving after detach notifies
	 * nobody.
	 */
	private var callback: TermsAndConditionsAcceptedListener? = null
	/**
	 * The last dialog opened by showRetry, kept so that a later null retry value can dismiss it.
	 */
	private var errorDialog: ConfirmDialog? = null

	/**
	 * Assigned only by Provider.inject; setObservers reads it, so injection must have run before
	 * onViewCreated.
	 */
	private lateinit var viewModel: TermsOfServiceAcceptViewModel

	override fun fragmentTitle(): String {
		return getString(ResourceIds.string.pager_tos_title)
	}

	override fun onRequestInjection() {
		Injector.inject(this)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Any host that does not implement the listener makes attaching fail with a
		// RuntimeException.
		if (activity !is TermsAndConditionsAcceptedListener) {
			throw RuntimeException(requireActivity().toString() + " must implement AcceptedTermsAndConditionsCallback")
		}
		callback = activity as TermsAndConditionsAcceptedListener
	}

	override fun onDetach() {
		super.onDetach()
		callback = null
	}

	interface TermsAndConditionsAcceptedListener {
		fun onTermsAndConditionsAccepted()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(ResourceIds.layout.pager_fragment_terms_of_service_accept, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		loadingView = view.findViewById(ResourceIds.id.pager_loading)
		termsAndConditionsView = view.findViewById(ResourceIds.id.pager_tos_validation)
		agree = view.findViewById(ResourceIds.id.pager_tos_validation_agree)
		// The tap is tracked before the request starts; its outcome comes back only through the
		// observers set below.
		agree.setOnDebouncedClickListener {
			Tracker.event(TrackEvent.TOS_TAP_AGREE).track()
			viewModel.acceptTermsOfServices()
		}

		val viewTOS = view.findViewById<Button>(ResourceIds.id.pager_view_tos)
		viewTOS.setOnDebouncedClickListener {
			goToViewTOS()
		}

		val viewPP = view.findViewById<Button>(ResourceIds.id.pager_privacy_policy)
		viewPP.setOnDebouncedClickListener {
			goToViewPP()
		}

		setObservers()
	}

	private fun goToViewPP() {
		Tracker.event(TrackEvent.TOS_TAP_PRIVACY).track()
		addFragment(PrivacyPolicyViewerFragment.newInstance(), null)
	}

	private fun goToViewTOS() {
		Tracker.event(TrackEvent.TOS_TAP_TOS).track()
		addFragment(TermsOfServiceViewerFragment.newInstance(), null)
	}

	private fun setObservers() {
		// Tying observers to viewLifecycleOwner stops updates once the view is destroyed, so the
		// lateinit views are never touched afterwards.
		viewModel.showLoading.observe(viewLifecycleOwner) { showLoading(it) }
		viewModel.showRetry.observe(viewLifecycleOwner) { showRetry(it) }
		viewModel.showTermsAccepted.observe(viewLifecycleOwner, EventObserver { showTermsAccepted() })
	}

	/**
	 * While loading, the terms content is GONE; afterwards the loading view becomes INVISIBLE,
	 * keeping its layout space, rather than GONE.
	 */
	private fun showLoading(isLoading: Boolean) {
		if (isLoading) {
			loadingView.visibility = View.VISIBLE
			termsAndConditionsView.visibility = View.GONE
		} else {
			loadingView.visibility = View.INVISIBLE
			termsAndConditionsView.visibility = View.VISIBLE
		}
	}

	/**
	 * A null value means there is no error, so any open dialog is closed; a non-null value builds
	 * and shows a new dialog.
	 */
	private fun showRetry(throwable: Throwable?) {
		if (throwable == null) {
			errorDialog?.let {
				if (it.isShowing) {
					it.dismiss()
				}
			}
			return
		}
		val context = requireContext()
		val confirmDialog = ConfirmDialog.createDialog(context)
		confirmDialog.setTitle(ResourceIds.string.pager_error_dialog_title)
		confirmDialog.setMessage(ResourceIds.string.pager_error_dialog_message)
		confirmDialog.setConfirmButton(ResourceIds.string.pager_error_dialog_button)
		confirmDialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
			override fun onConfirm(dialog: ConfirmDialog) {
				dialog.dismiss()
			}
		})
		confirmDialog.setCancelable(true)
		confirmDialog.show()
		errorDialog = confirmDialog
	}

	/**
	 * The session flag is set before the host is notified, so the host sees consent already
	 * recorded.
	 */
	private fun showTermsAccepted() {
		SDKProvider.pagerSession().userAcceptConsentOfCare(true)
		callback?.onTermsAndConditionsAccepted()
	}

	/**
	 * Builds the chain api, repository, factory; ViewModelProvider scoped to the fragment reuses
	 * an existing view model instead of creating a second one.
	 */
	class Provider : SDKProvider<TermsOfServiceAcceptFragment>() {
		override fun inject(fragment: TermsOfServiceAcceptFragment) {
			val api = coroutinePagerApi()
			val repository = TermsOfServiceRepository(api)
			val viewModelFactory = TermsOfServiceAcceptViewModelFactory(repository)
			fragment.viewModel = ViewModelProvider(fragment, viewModelFactory).get(TermsOfServiceAcceptViewModel::class.java)
		}
	}

	companion object {
		@JvmStatic
		fun newInstance(): TermsOfServiceAcceptFragment {
			// Tracked on every call, once per screen instance created.
			Tracker.event(TrackEvent.SDK_TOC_CONTROLLER).track()
			return TermsOfServiceAcceptFragment()
		}
	}

}
