/*
 * Loads one appointment for a detail screen and exposes it, plus loading and error state, through
 * LiveData. The appointment is either taken parcelled from the bundle or fetched by id from the
 * repository. In both cases updateAppointment publishes it, hides the loading flag and starts a
 * map-key fetch, which decides whether a map address is emitted. Cancel and reschedule go through
 * encounterAction, which calls the encounter task and routes the outcome to an encounter, a
 * fallback action or a retry error. The remaining public methods derive titles, icons, URIs and
 * flags from an appointment.
 */
package com.pelsarix.sdk

import android.net.Uri
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class AppointmentDetailViewModel(
    private val bundle: Bundle?,
    private val appointmentRepository: AppointmentRepository,
    private val keyRepository: KeysRepository,
    private val updateEncounterTask: UpdateEncounterTask,
    private val user: PagerUser
) : ScopedViewModel() {

    companion object {
        /**
         * These are the bundle keys read by loadAppointment; when both are present, the parcelled
         * appointment under EXTRA_APPOINTMENT wins over the id.
         */
        const val EXTRA_APPOINTMENT_ID = "appointment:id"
        const val EXTRA_APPOINTMENT = "appointment:info"
        /**
         * This is the key under which the appointment id is stored in the encounter config
         * metadata.
         */
        private const val APPOINTMENT_ID_KEY = "appointmentId"
        private const val ORGANIZATION_HORIZON = "horizon"
        private const val ENCOUNTER_REASON_RESCHEDULE = "appointment_reschedule"
        private const val ENCOUNTER_REASON_CANCEL = "appointment_cancel"
    }

    private val _showLoading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading

    /**
     * Holds the last load or encounter failure; null means no error, and loadAppointment resets it
     * to null before every load.
     */
    private val _showRetry: MutableLiveData<Throwable?> = MutableLiveData<Throwable?>().default(null)
    val showRetry: LiveData<Throwable?> = _showRetry

    private val _appointment: MutableLiveData<Appointment> = MutableLiveData()
    val appointment: LiveData<Appointment> = _appointment

    /**
     * Receives the address to draw on the map once map keys load, or null when the key fetch
     * fails.
     */
    private val _loadMapImage: MutableLiveData<String?> = MutableLiveData()
    val loadMapImage: LiveData<String?> = _loadMapImage

    private val _addAppointmentToCalendar: MutableLiveData<Event<Appointment>> = MutableLiveData()
    val addAppointmentToCalendar: LiveData<Event<Appointment>> = _addAppointmentToCalendar

    private val _actionOnAppointment: MutableLiveData<Event<EncounterConfig>> = MutableLiveData()
    val actionOnAppointment: LiveData<Event<EncounterConfig>> = _actionOnAppointment

    private val _showEncounter: MutableLiveData<Event<Pair<EncounterConfig, Encounter>>> = MutableLiveData()
    val showEncounter: LiveData<Event<Pair<EncounterConfig, Encounter>>> = _showEncounter

    private val _showChatHistory: MutableLiveData<Event<ChatHistoryInfo>> = MutableLiveData()
    val showChatHistory: LiveData<Event<ChatHistoryInfo>> = _showChatHistory

    /**
     * Loading starts at construction, so observers get the spinner and then the appointment
     * without calling anything.
     */
    init {
        Tracker.event(TrackEvent.APPOINTMENT_DETAIL_ACTIVITY_EVENT_INIT).track()

        loadAppointment()
    }

    /**
     * Returns true only for a positive whole number: "15" passes, while null, "", "0", "-3" and
     * "12.50" fail, the last because toInt throws NumberFormatException.
     */
    private fun checkValue(value: String?): Boolean {
        try {
            if (value.isNullOrEmpty() || value.toInt() <= 0) {
                return false
            }
        } catch (ex: NumberFormatException) {
            return false
        }

        return true
    }

    /**
     * Does nothing, not even tracking, while no appointment is loaded. The config carries the
     * appointment id as metadata so it travels with the resulting encounter or fallback event.
     */
    private fun encounterAction(reason: String, action: UpdateEncounterTask.UpdateAction) {
        (_appointment.value)?.let { appointment ->
            val config = EncounterConfig.Builder(reason)
                .setMetadata(hashMapOf(APPOINTMENT_ID_KEY to appointment.id()))
                .build()

            Tracker.event(TrackEvent.SDK_ENCOUNTER_UPDATE_INTENT).putAllParam(TrackUtils.encounterConfigParams(config)).track()
            _showLoading.value = true

            viewModelScope.launch {
                try {
                    val encounter = updateEncounterTask.exec(appointment.id(), action)

                    _showLoading.value = false
                    _showEncounter.value = Event(config to encounter)
                } catch (t: Throwable) {
                    // Rethrows if the scope was cancelled, so a cancellation never shows up as a
                    // retry error and no LiveData is touched after the scope ends.
                    ensureActive()

                    _showLoading.value = false

                    // A missing encounter is not reported as an error; the config is emitted on
                    // actionOnAppointment instead of setting showRetry.
                    if (t is PagerException && t.error() == PagerError.ENCOUNTER_NOT_FOUND) {
                        _actionOnAppointment.value = Event(config)
                    } else {
                        _showRetry.value = t
                    }
                }
            }
        }
    }

    private fun fetchAppointment(id: String) {
        viewModelScope.launch {
            try {
                // On success updateAppointment clears the loading flag; the catch branch clears it
                // for failures.
                val appointment = appointmentRepository.getAppointmentDetail(id)
                updateAppointment(appointment)
            } catch (t: Throwable) {
                ensureActive()

                _showLoading.value = false
                _showRetry.value = t
            }
        }
    }

    /**
     * The returned keys are not used; only whether getKeys succeeds decides between emitting the
     * address and emitting null.
     */
    private fun fetchMapKeys(appointment: Appointment) {
        viewModelScope.launch {
            try {
                keyRepository.getKeys()
                _loadMapImage.value = appointment.address()
            } catch (t: Throwable) {
                ensureActive()

                _loadMapImage.value = null
            }
        }
    }

    private fun updateAppointment(appointment: Appointment) {
        Tracker.event(TrackEvent.APPOINTMENT_DETAIL_ACTIVITY_EVENT_LOADED).track()

        // The map fetch is launched before the appointment is published, and its result arrives
        // separately on loadMapImage.
        fetchMapKeys(appointment)
        _showLoading.value = false
        _appointment.value = appointment
    }

    fun addAppointmentToCalendar() {
        (_appointment.value)?.let {
            _addAppointmentToCalendar.value = Event(it)
        }
    }

    fun cancelAppointment() {
        (_appointment.value)?.let {
            encounterAction(
                ENCOUNTER_REASON_CANCEL,
                UpdateEncounterTask.UpdateAction.CANCEL
            )
        }
    }

    /**
     * A cancelled appointment gets the cancel title even when its date is in the past.
     */
    @StringRes
    fun getAppointmentTitle(appointment: Appointment): Int {
        return if (appointment.isCancelAppointment()) {
            R.string.pager_title_cancel_appointment
        } else {
            if (appointment.isPastAppointment()) {
                R.string.pager_title_past_appointment
            } else {
                R.string.pager_title_upcoming_appointment
            }
        }
    }

    /**
     * Falls back to the neutral avatar when the appointment is neither male nor female.
     */
    @DrawableRes
    fun getAvatarPlaceholder(appointment: Appointment): Int {
        return if (appointment.isMale()) {
            R.drawable.pager_ic_avatar_male
        } else {
            if (appointment.isFemale()) {
                R.drawable.pager_ic_avatar_female
            } else {
                R.drawable.pager_ic_avatar_neutral
            }
        }
    }

    /**
     * Returns null until an appointment is loaded. The address is percent-encoded into the query,
     * so "1 Main St" becomes geo:0,0?q=1%20Main%20St.
     */
    fun getDirectionsUri(): Uri? {
        return _appointment.value?.let {
            val address = it.address()
            Uri.parse("geo:0,0?q=${Uri.encode(address)}")
        }
    }

    /**
     * Returns null until an appointment is loaded; the phone value goes into the tel URI as it is,
     * without encoding.
     */
    fun getPhoneCallUri() : Uri? {
        return (_appointment.value)?.let {
            val phone = it.phone()
            Uri.parse("tel:$phone")
        }
    }

    /**
     * The comparison ignores case, so "Horizon" and "HORIZON" both match.
     */
    fun isHorizonMember(appointment: Appointment): Boolean {
        return ORGANIZATION_HORIZON.equals(
            appointment.organizationCode(),
            true
        )
    }

    /**
     * Public, so it can be called again after a failure. If the bundle holds neither extra,
     * nothing is loaded and showLoading stays true.
     */
    fun loadAppointment() {
        val appointmentId = bundle?.getString(EXTRA_APPOINTMENT_ID)
        val appointment = bundle?.getParcelable<Appointment>(EXTRA_APPOINTMENT)

        _showLoading.value = true
        _showRetry.value = null

        if (appointment != null) {
            updateAppointment(appointment)
        } else if (appointmentId != null){
            fetchAppointment(appointmentId)
        }
    }

    /**
     * Pairs the appointment's triage id with the current user's id; does nothing while no
     * appointment is loaded.
     */
    fun openChatHistory() {
        _appointment.value?.let {
            _showChatHistory.value = Event(ChatHistoryInfo(it.triageId(), user.id()))
        }
    }

    /**
     * Checks today, then yesterday, then tomorrow; any other date gives null.
     */
    @StringRes
    fun prefix(appointment: Appointment): Int? {
        val date = appointment.date()
        return when {
            date.isToday() -> R.string.pager_date_today
            date.isYesterday() -> R.string.pager_date_yesterday
            date.isTomorrow() -> R.string.pager_date_tomorrow
            else -> null
        }
    }

    /**
     * The event is tracked before the appointment check inside encounterAction, so it is sent even
     * when nothing is loaded.
     */
    fun rescheduleAppointment() {
        Tracker.event(TrackEvent.APPOINTMENT_DETAIL_ACTIVITY_EVENT_RESCHEDULE).track()

        encounterAction(
            ENCOUNTER_REASON_RESCHEDULE,
            UpdateEncounterTask.UpdateAction.RESCHEDULE
        )
    }

    fun showCopay(appointment: Appointment): Boolean = checkValue(appointment.copay())
}
