/*
 * Runs the flow that builds an encounter. On view creation it makes a ViewModel from the fragment
 * arguments, the SDK session, and the location and address repositories, then observes its
 * streams. One-shot events do one of three things: pass the finished encounter or an error to the
 * hosting activity, ask for location permissions, or swap a terms-of-service or documents child
 * into the content area. Loading and retry state toggle overlay views. Permission results and
 * outside acceptance calls are forwarded back to the ViewModel.
 */
package com.pelsarix.sdk

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.JvmStatic

class EncounterCreationFragment : SDKBaseFragment(R.layout.pager_fragment_encounter_creation) {

    private lateinit var viewModel: EncounterCreationViewModel

    private lateinit var loadingView: View

    private lateinit var pagerErrorView: PagerErrorView

    override fun fragmentTitle(): String = ""

    private var encounterCreationListener: EncounterCreationListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity must implement EncounterCreationListener: the cast yields null only
        // when there is no activity, and throws ClassCastException for an activity that does not
        // implement it.
        encounterCreationListener = activity as EncounterCreationListener?
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that events arriving after detach reach no listener instead of a departed
        // activity.
        encounterCreationListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val session = SDKProvider.pagerSession()
        val locationRepository = LocationRepository(requireContext().applicationContext)
        val addressRepository = AddressRepository(requireContext().applicationContext)
        val encounterEncounterViewModelFactory =
            EncounterEncounterViewModelFactory(arguments, session, locationRepository, addressRepository)

        // The provider is scoped to this fragment, so a recreated view gets the same ViewModel and
        // the factory only runs when none exists yet.
        viewModel = ViewModelProvider(this, encounterEncounterViewModelFactory)
            .get(EncounterCreationViewModel::class.java)

        loadingView = view.findViewById(R.id.pager_loading)
        pagerErrorView = view.findViewById(R.id.pager_error_view)

        viewModel.encounter.observe(viewLifecycleOwner, EventObserver {
            notifyEncounterReady(it)
        })
        viewModel.finishWithError.observe(viewLifecycleOwner, EventObserver {
            notifyEncounterCreationError(it)
        })
        viewModel.requestLocationPermissions.observe(viewLifecycleOwner, EventObserver {
            requestLocationPermissions()
        })
        viewModel.termsOfServiceAcceptanceRequired.observe(viewLifecycleOwner, EventObserver {
            showTermsOfService()
        })
        viewModel.documentsAcceptanceRequired.observe(viewLifecycleOwner, EventObserver {
            showDocuments(it)
        })
        // Loading and retry are observed as plain state, so LiveData reapplies their latest value
        // whenever the view is recreated.
        viewModel.showLoading.observe(viewLifecycleOwner) {
            showLoading(it)
        }
        viewModel.showRetry.observe(viewLifecycleOwner) {
            showRetry(it)
        }
    }

    private fun notifyEncounterReady(encounter: Encounter) {
        encounterCreationListener?.onEncounterReady(encounter)
    }

    private fun notifyEncounterCreationError(pagerException: PagerException) {
        encounterCreationListener?.onEncounterCreationError(pagerException)
    }

    private fun requestLocationPermissions() {
        requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            RC_LOCATION_PERMISSIONS
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            RC_LOCATION_PERMISSIONS -> {
                // Granted only if every requested permission was granted; an empty result array
                // (an interrupted or cancelled request) counts as not granted.
                val permissionGranted = grantResults.isNotEmpty() &&
                    grantResults.all { result -> result == PackageManager.PERMISSION_GRANTED }
                // Only results for this request code reach the ViewModel; any other code is
                // ignored.
                viewModel.locationPermissionsGranted(permissionGranted)
            }
        }
    }

    private fun showLoading(show: Boolean) {
        loadingView.isVisible = show
    }

    /**
     * A null throwable means no error, so the error view is hidden; otherwise it is configured for
     * that throwable and its retry action restarts creation.
     */
    private fun showRetry(throwable: Throwable?) {
        if (throwable == null) {
            pagerErrorView.hide()
        } else {
            pagerErrorView
                .configureViewWithThrowable(throwable) {
                    viewModel.retryCreation()
                }
                .show()
        }
    }

    private fun showTermsOfService() {
        replaceChildFragment(TermsOfServiceAcceptFragment.newInstance())
    }

    private fun showDocuments(errorData: PagerErrorData) {
        // Falls back to the empty fragmentTitle when there is no activity or it has no title.
        val title = activity?.title?.let {
            it.toString()
        } ?: fragmentTitle()
        replaceChildFragment(DocumentFragment.createWithErrorData(title, errorData))
    }

    private fun replaceChildFragment(fragment: Fragment) {
        // Closes the keyboard first so it does not stay open over the new child.
        KeyboardUtils.close(view)
        // Checked before the replace: the fade animations are used only when a child is already
        // shown, while 0 gives the first child no animation.
        val hasFragment = childFragmentManager.findFragmentByTag(CREATION_FRAGMENT_TAG) != null
        // Pops the whole child back stack inclusively so no earlier child transaction can be
        // returned to.
        childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                if (hasFragment) android.R.anim.fade_in else 0,
                if (hasFragment) android.R.anim.fade_out else 0
            )
            .replace(
                R.id.sdk_content,
                fragment,
                CREATION_FRAGMENT_TAG
            )
            .commit()
    }

    /**
     * Meant to be called from outside once documents are accepted; it needs onViewCreated to have
     * run, because viewModel is lateinit.
     */
    fun documentsAccepted() {
        viewModel.documentsAccepted()
    }

    fun termsOfServiceAccepted() {
        viewModel.termsOfServiceAccepted()
    }

    interface EncounterCreationListener {

        fun onEncounterReady(encounter: Encounter)

        fun onEncounterCreationError(pagerException: PagerException)
    }

    companion object {

        const val TAG = "EncounterCreationFragment"

        /**
         * Must match the code checked in onRequestPermissionsResult.
         */
        private const val RC_LOCATION_PERMISSIONS = 126

        private const val CREATION_FRAGMENT_TAG = "CREATION_FRAGMENT_TAG"

        @JvmStatic
        fun newInstance(
            encounterConfig: EncounterConfig,
            errorShouldFinish: Boolean
        ) = EncounterCreationFragment().apply {
            // The config and error flag go into the arguments bundle, which onViewCreated passes
            // to the ViewModel factory.
            arguments = Bundle().apply {
                putParcelable("ENCOUNTER_CONFIG_EXTRA", encounterConfig)
                putBoolean("ERROR_SHOULD_FINISH_EXTRA", errorShouldFinish)
            }
        }
    }
}
