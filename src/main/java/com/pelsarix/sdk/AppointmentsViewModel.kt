/*
 * Drives an appointments screen: it loads appointments from the repository in pages, publishes
 * them with loading, retry and end-of-list flags as LiveData, and turns user actions into one-shot
 * Event values. The first load starts in init, and later pages come through fetchMoreAppointments.
 * Both go through fetchAppointments, which picks the first page or the next page by whether the
 * shared appointmentsList is still empty. Every coroutine runs in viewModelScope, and fetch
 * failures go to showError.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class AppointmentsViewModel(
    private val repository: AppointmentRepository,
    private val updateEncounterTask: UpdateEncounterTask,
) : ScopedViewModel() {
    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading

    private val _showLoadingMore = MutableLiveData<Boolean>().default(false)
    val showLoadingMore: LiveData<Boolean> = _showLoadingMore

    private val _showRetry = MutableLiveData<Throwable?>().default(null)
    val showRetry: LiveData<Throwable?> = _showRetry

    private val _appointments = MutableLiveData<List<Appointment>>()
    val appointments: LiveData<List<Appointment>> = _appointments

    private val _appointmentSelected = MutableLiveData<Event<Appointment>>()
    val appointmentSelected: LiveData<Event<Appointment>> = _appointmentSelected

    private val _showEncounter = MutableLiveData<Event<Pair<EncounterConfig, Encounter>>>()
    val showEncounter: LiveData<Event<Pair<EncounterConfig, Encounter>>> = _showEncounter

    private val _scheduleAnAppointment = MutableLiveData<Event<EncounterConfig>>()
    val scheduleAnAppointment: LiveData<Event<EncounterConfig>> = _scheduleAnAppointment

    private val _noMoreAppointments = MutableLiveData<Boolean>().default(false)
    val noMoreAppointments: LiveData<Boolean> = _noMoreAppointments

    /**
     * Holds every page fetched so far and is only ever appended to; whether it is empty decides
     * between a first-page and a next-page request.
     */
    private var appointmentsList = arrayListOf<Appointment>()
    /**
     * Read once at construction; a page shorter than this marks the end of the list.
     */
    private val paginationLimit: Int = repository.paginationLimit()

    init {
        fetchInitialAppointments()
    }

    private suspend fun fetchAppointments(): List<Appointment> {
        // If the first-page call returned nothing, the list stays empty, so the next call asks for
        // the first page again.
        val appointments = if (appointmentsList.isEmpty()) {
            repository.getAppointments()
        } else {
            repository.getMoreAppointments()
        }

        appointmentsList.addAll(appointments)

        // With a limit of 20, a page of 12 or of 0 sets the flag, but a page of exactly 20 leaves
        // it false, so one more request is needed to find the end. Nothing in this class sets it
        // back to false.
        if ((appointments.isEmpty()) || (appointments.size < paginationLimit)) {
            _noMoreAppointments.value = true
        }

        return appointments
    }

    fun appointmentSelected(appointment: Appointment) {
      _appointmentSelected.value = Event(appointment)
    }

    fun fetchInitialAppointments() {
        Tracker.event(TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_INIT).track()
        _showLoading.value = true
        _showRetry.value = null

        viewModelScope.launch {
            try {
                val appointments = fetchAppointments()
                _appointments.value = appointments
                _showLoading.value = false
                Tracker
                    .event(
                        if (appointments.isEmpty())
                            TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_EMPTY
                        else
                            TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_SUCCESS
                    )
                    .track()
            } catch (error: Throwable) {
                // Rethrows if the scope was cancelled
                ensureActive()
                // Reached only while the scope is still active, so a cancelled load is neither
                // tracked nor shown as a retry error.
                Tracker
                    .event(TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_ERROR)
                    .withThrowable(error)
                    .track()

                showError(error)
            }
        }
    }

    fun fetchMoreAppointments() {
        _showLoadingMore.value = true

        viewModelScope.launch {
            try {
                val appointments = fetchAppointments()
                // Like the first load, this publishes only the page just fetched; the running
                // total stays in appointmentsList.
                _appointments.value = appointments
                _showLoadingMore.value = false
            } catch (error: Throwable) {
                // Rethrows if the scope was cancelled
                ensureActive()
                Tracker
                    .event(TrackEvent.APPOINTMENTS_FRAGMENT_EVENT_ERROR)
                    .withThrowable(error)
                    .track()

                showError(error)
            }
        }


    }

    fun scheduleAnAppointment() {
        // The same config goes with whichever outcome event fires, so both the encounter screen
        // and the scheduling flow get the same reason.
        val config = EncounterConfig.Builder(ENCOUNTER_REASON_SCHEDULE).build()
        Tracker
            .event(TrackEvent.SDK_ENCOUNTER_UPDATE_INTENT)
            .putAllParam(TrackUtils.encounterConfigParams(config))
            .track()

        _showLoading.value = true

        viewModelScope.launch {
            try {
                val encounter = updateEncounterTask.exec(null, UpdateEncounterTask.UpdateAction.SCHEDULE)

                _showLoading.value = false
                _showEncounter.value = Event(Pair(config, encounter))
            } catch (error: Throwable) {
                // Rethrows if the scope was cancelled
                ensureActive()
                _showLoading.value = false
                // An encounter-not-found error is not treated as a failure: it sends the user to
                // scheduling with the same config. Any other error goes to the retry state. Only
                // showLoading is cleared here, and showLoadingMore is left as it was.
                if (error is PagerException && error.error() == PagerError.ENCOUNTER_NOT_FOUND) {
                    _scheduleAnAppointment.value = Event(config)
                } else {
                    _showRetry.value = error
                }
            }
        }
    }

    /**
     * Error handler for both fetch paths; clearing both flags takes down whichever spinner
     * belonged to the failed load.
     */
    fun showError(throwable: Throwable) {
        _showLoading.value = false
        _showLoadingMore.value = false

        _showRetry.value = throwable
    }

    companion object {
        private const val ENCOUNTER_REASON_SCHEDULE = "appointment_schedule"
    }
}
