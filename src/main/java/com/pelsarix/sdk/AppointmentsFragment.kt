/*
 * Displays a user's appointments in a fragment, with loading, empty, error and list states
 * switched by the view model's LiveData. The nested Provider builds the repository and update task
 * and assigns the view model. setObservers reads that view model in onViewCreated, so the
 * assignment must come first. Taps and scrolling go to the view model. Its events come back
 * through EventObserver and either go to the host activity's AppointmentActionListener or open a
 * detail fragment. Paging continues on scroll until noMoreAppointments becomes true, which removes
 * the scroll callback.
 */
package com.pelsarix.sdk

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

class AppointmentsFragment :
    SDKBaseFragment(R.layout.pager_fragment_appointments) {

    /**
     * Public so Provider.inject can assign it from outside; reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: AppointmentsViewModel

    private lateinit var loadingView: View
    private lateinit var emptyView: View
    private lateinit var appointmentsView: AppointmentsView
    private lateinit var scheduleButton: Button
    private lateinit var pagerErrorView: PagerErrorView
    private lateinit var actionListener: AppointmentActionListener

    override fun fragmentTitle(): String = getString(R.string.pager_appointments_title)

    companion object {
        @JvmStatic
        fun newInstance(): AppointmentsFragment {
            // The tracking event fires here rather than in a lifecycle callback, so building the
            // fragment with its constructor skips it.
            Tracker.event(TrackEvent.SDK_APPOINTMENTS_CONTROLLER).track()
            return AppointmentsFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host activity must implement the listener; otherwise attaching fails with a
            // ClassCastException that names the activity.
            actionListener = requireActivity() as AppointmentActionListener
        } catch (ex: ClassCastException) {
            throw ClassCastException("${requireActivity()} must implement AppointmentActionListener")
        }
    }

    override fun onRequestInjection() {
        Injector.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Tracker.page(TrackPage.APPOINTMENTS).track()

        loadingView = view.findViewById(R.id.pager_loading)
        appointmentsView = view.findViewById(R.id.appointments_view)
        emptyView = view.findViewById(R.id.appointments_empty_view)
        pagerErrorView = view.findViewById(R.id.pager_error_view)
        scheduleButton = view.findViewById(R.id.schedule_appointment)

        // The button's height is only known after layout, so the padding is computed in a one-time
        // global layout listener. For example, a height of 120 with top and bottom padding of 10
        // each gives 140 of bottom padding, keeping the last rows clear of the button.
        val viewTreeObserver = scheduleButton.viewTreeObserver
        viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Set appointments view bottom padding based on schedule button size.
                    val padding = scheduleButton.height + scheduleButton.totalPaddingTop + scheduleButton.totalPaddingBottom
                    appointmentsView.setPadding(0, 0, 0, padding)
                    // Removing itself keeps later layout passes from resetting the padding.
                    scheduleButton.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )

        setListeners()
        setObservers()
    }

    private fun setListeners() {
        appointmentsView.setListener { appointment ->
            viewModel.appointmentSelected(appointment)
        }
        scheduleButton.setOnClickListener {
            viewModel.scheduleAnAppointment()
        }

        // Each scroll callback asks the view model for the next page until removeScroll replaces
        // the callback with null.
        appointmentsView.addScrollCallback { viewModel.fetchMoreAppointments() }
    }

    private fun setObservers() {
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again when it is recreated.
        viewModel.appointments.observe(viewLifecycleOwner, Observer { showAppointments(it) })
        viewModel.showLoading.observe(viewLifecycleOwner, Observer { if (it) showLoading() else hideLoading() })
        viewModel.showLoadingMore.observe(viewLifecycleOwner, Observer { if (it) showLoadingMore() else hideLoadingMore() })
        viewModel.showRetry.observe(viewLifecycleOwner, Observer { showRetry(it) })

        // The event content is destructured into the encounter config and the encounter before it
        // is passed to the activity.
        viewModel.showEncounter.observe(viewLifecycleOwner, EventObserver { (config, encounter) ->
            actionListener.onActionGoToEncounter(config, encounter)
        })
        viewModel.scheduleAnAppointment.observe(viewLifecycleOwner, EventObserver {
            actionListener.onActionCreateEncounter(it)
        })
        viewModel.appointmentSelected.observe(viewLifecycleOwner, EventObserver {
            openAppointmentDetail(it)
        })
        viewModel.noMoreAppointments.observe(viewLifecycleOwner, Observer { noMoreAppointments ->
            if (noMoreAppointments) removeScroll()
        })
    }

    /**
     * A null or empty list shows the empty view instead of the list; the schedule button is made
     * visible in both cases.
     */
    private fun showAppointments(appointments: List<Appointment>?) {
        scheduleButton.visibility = View.VISIBLE
        if (appointments == null || appointments.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            loadingView.visibility = View.INVISIBLE
            appointmentsView.visibility = View.INVISIBLE
        } else {
            appointmentsView.visibility = View.VISIBLE
            appointmentsView.show(appointments)
        }
    }

    private fun showLoading() {
        loadingView.visibility = View.VISIBLE
        appointmentsView.visibility = View.INVISIBLE
        emptyView.visibility = View.INVISIBLE
        scheduleButton.visibility = View.INVISIBLE
    }

    private fun showLoadingMore() {
        appointmentsView.showLoadingMoreBottomView()
    }

    /**
     * A null throwable means there is no error and only hides the error view. Retrying restarts
     * from the initial fetch, not the next page.
     */
    private fun showRetry(throwable: Throwable?) {
        if (throwable != null) {
            loadingView.visibility = View.INVISIBLE
            appointmentsView.visibility = View.INVISIBLE
            scheduleButton.visibility = View.INVISIBLE
            pagerErrorView.configureViewWithThrowable(throwable) {
                viewModel.fetchInitialAppointments()
            }
            pagerErrorView.show()
        } else {
            pagerErrorView.hide()
        }
    }

    private fun openAppointmentDetail(appointment: Appointment) {
        Tracker.event(TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_SELECTED).track()
        this.addFragment(AppointmentDetailFragment.newInstance(appointment), "appointment_detail_tag")
    }

    /**
     * The loading-more footer is hidden before the callback is cleared, so no spinner remains
     * after the last page.
     */
    private fun removeScroll() {
        hideLoadingMore()
        appointmentsView.addScrollCallback(null)
    }

    private fun hideLoading() {
        loadingView.visibility = View.INVISIBLE
    }

    private fun hideLoadingMore() {
        appointmentsView.hideLoadingMoreBottomView()
    }

    class Provider : SDKProvider<AppointmentsFragment>() {
        override fun inject(target: AppointmentsFragment) {
            // network layer
            val pagerApi = coroutinePagerApi()
            val pagerUser = pagerUser()
            val repository = AppointmentRepository(pagerApi, pagerUser)

            // Update encounter
            val updateEncounterTask = UpdateEncounterTask(coroutinePagerApi())

            // View model
            val viewModelFactory = AppointmentsViewModelFactory(repository, updateEncounterTask)
            // The provider is scoped to the fragment, so an existing view model is reused and the
            // factory only runs when none exists yet.
            target.viewModel = ViewModelProvider(target, viewModelFactory).get(AppointmentsViewModel::class.java)
        }
    }
}
