/*
 * Gets an encounter for the screen, either the session's current one or a newly created one. On
 * construction it reads two bundle values and asks the session for the current encounter. Only an
 * ENCOUNTER_NOT_FOUND error leads to resolving a location, looking up an address and calling
 * createEncounter. Results reach the UI as one-shot Event values in LiveData, while showLoading
 * and showRetry hold lasting state. The UI answers the permission, terms and document prompts
 * through the public methods, and each of these calls createEncounter again or starts a location
 * fetch.
 */
package com.pelsarix.sdk

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class EncounterCreationViewModel(
    val bundle: Bundle?,
    private val pagerSession: PagerSession,
    private val locationRepository: LocationRepository,
    private val addressRepository: AddressRepository
) : ScopedViewModel() {

    private val _encounter = MutableLiveData<Event<Encounter>>()
    val encounter: LiveData<Event<Encounter>> = _encounter

    private val _requestLocationPermissions = MutableLiveData<Event<Unit>>()
    val requestLocationPermissions: LiveData<Event<Unit>> = _requestLocationPermissions

    private val _termsOfServiceAcceptanceRequired = MutableLiveData<Event<Unit>>()
    val termsOfServiceAcceptanceRequired: LiveData<Event<Unit>> = _termsOfServiceAcceptanceRequired

    private val _documentsAcceptanceRequired = MutableLiveData<Event<PagerErrorData>>()
    val documentsAcceptanceRequired: LiveData<Event<PagerErrorData>> = _documentsAcceptanceRequired

    private val _finishWithError = MutableLiveData<Event<PagerException>>()
    val finishWithError: LiveData<Event<PagerException>> = _finishWithError

    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading

    /**
     * Null means no retry is offered, and a non-null value carries the error to show;
     * retryCreation resets it to null.
     */
    private val _showRetry = MutableLiveData<PagerException?>().default(null)
    val showRetry: LiveData<PagerException?> = _showRetry

    /**
     * Defaults to true when the bundle is missing or lacks the key, and handleError reads it to
     * choose between finishing and offering retry.
     */
    private var errorShouldFinish = true
    private var encounterConfig: EncounterConfig? = null
    /**
     * Stays null unless an address lookup succeeded, and createEncounter then passes null to the
     * session.
     */
    private var address: AddressResponse? = null

    init {
        errorShouldFinish = bundle?.getBoolean("ERROR_SHOULD_FINISH_EXTRA", true) ?: true
        encounterConfig = bundle?.getParcelable("ENCOUNTER_CONFIG_EXTRA")
        fetchCurrentEncounter()
    }

    /**
     * Handles failures from findLocationAndAddress, so a failed location or address lookup still
     * ends in a creation attempt.
     */
    private val locationExceptionHandler = CoroutineExceptionHandler { _, exception ->
        if (viewModelScope.isActive) {
            Tracker.event(TrackEvent.SDK_LOCATION_FETCH_ERROR).withThrowable(exception).track()
            createEncounter()
        }
    }

    /**
     * Loading is switched on here and off only on error paths; a successful result leaves it on.
     */
    private fun fetchCurrentEncounter() {
        _showLoading.value = true

        pagerSession.currentEncounter(object : EncounterCallback {

            override fun onSuccess(encounter: Encounter) {
                _encounter.value = Event(encounter)
            }

            override fun onError(pagerException: PagerException) {
                if (pagerException.error() == PagerError.ENCOUNTER_NOT_FOUND)
                    findAddressAndCreateEncounter()
                else {
                    _showLoading.value = false
                    handleError(pagerException)
                }
            }
        })
    }

    private fun findAddress(location: Location) {
        viewModelScope.launch {
            try {
                address = addressRepository.find(location)
            } catch (exception: Exception) {
                Tracker.event(TrackEvent.SDK_LOCATION_FETCH_ERROR).withThrowable(exception).track()
            } finally {
                // The encounter is created even when the address lookup fails
                ensureActive()
                createEncounter()
            }
        }
    }

    private fun findAddressAndCreateEncounter() {
        val location = pagerSession.location

        Tracker.event(if (location != null) TrackEvent.SDK_LOCATION_PROVIDED else TrackEvent.SDK_LOCATION_FETCH_NEEDED).track()

        // A location supplied by the session is used first. If location is disabled, creation goes
        // ahead without an address. If permission is missing, the UI is asked and answers through
        // locationPermissionsGranted.
        when {
            location != null -> findAddress(location)
            !locationRepository.isLocationEnabled -> createEncounter()
            !locationRepository.hasLocationPermissions -> _requestLocationPermissions.value = Event(Unit)
            else -> findLocationAndAddress()
        }
    }

    private fun findLocationAndAddress() {
        viewModelScope.launch(locationExceptionHandler) {
            val location = locationRepository.findLocation()
            address = addressRepository.find(location)
            createEncounter()
        }
    }

    /**
     * If the bundle held no config, this does nothing and posts no event.
     */
    internal fun createEncounter() {
        encounterConfig?.apply {
            pagerSession.createEncounter(this, address, object : EncounterCallback {

                override fun onSuccess(encounter: Encounter) {
                    _encounter.value = Event(encounter)
                }

                override fun onError(pagerException: PagerException) {
                    _showLoading.value = false
                    // The terms and document errors become prompts, and after acceptance the UI
                    // calls termsOfServiceAccepted or documentsAccepted to try again.
                    when (pagerException.error()) {
                        PagerError.TERMS_OF_SERVICE_REQUIRED -> _termsOfServiceAcceptanceRequired.value = Event(Unit)
                        PagerError.DOCUMENT_REQUIRED -> _documentsAcceptanceRequired.value = Event(pagerException.pagerErrorData())
                        else -> {
                            handleError(pagerException)
                        }
                    }
                }
            })
        }
    }

    private fun handleError(pagerException: PagerException) {
        // When errorShouldFinish is true, CONNECTIVITY_ERROR goes to retry and every other error
        // finishes the screen. When it is false, every error goes to retry.
        if (errorShouldFinish && pagerException.error() != PagerError.CONNECTIVITY_ERROR)
            _finishWithError.value = Event(pagerException)
        else
            _showRetry.value = pagerException
    }

    fun termsOfServiceAccepted() = createEncounter()

    fun documentsAccepted() = createEncounter()

    fun locationPermissionsGranted(permissionsGranted: Boolean) {
        // A location is fetched only when permission was granted and location is enabled;
        // otherwise the encounter is created without looking up an address.
        if (permissionsGranted && locationRepository.isLocationEnabled)
            findLocationAndAddress()
        else
            createEncounter()
    }

    fun retryCreation() {
        // Clears the retry prompt, then starts over from the current-encounter lookup instead of
        // going straight to creation.
        _showRetry.value = null
        fetchCurrentEncounter()
    }
}
