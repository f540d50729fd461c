/*
 * Implements PagerClient by launching each request as a coroutine in one scope bound to
 * Dispatchers.Main and reporting the outcome through the caller's callback. Every operation
 * follows the same order: track a start event, fail at once with an expired-session exception if
 * the scope is no longer active, then launch, call the suspend CoroutinePagerApi, track success
 * and invoke the callback. On any Throwable it converts with toPagerException, tracks an error
 * event and passes the exception on. The scope is shared state, and once cancelOperations cancels
 * it, it cannot become active again for this instance.
 */
package com.pelsarix.sdk

import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

/**
 * Every Capability constant, in declaration order, sent with each new triage request.
 */
internal val capabilities = listOf(*Capability.values())

class CoroutinePagerClient(
        internal val coroutinePagerApi: CoroutinePagerApi,
        private val mixpanel: Mixpanel
) : PagerClient {

    // Launched blocks, and so every success and error callback, run on Dispatchers.Main.
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    // Hands the exception that SessionHelper builds for the given error event to the callback
    // synchronously, on the caller's thread, before any coroutine is launched.
    private fun emitExpiredSession(errorEvent: TrackEvent, function: (PagerException) -> Unit) {
        function(SessionHelper.createAndTrackExpiredSessionException(errorEvent))
    }

    // Cancelling also cancels coroutines already launched from this scope and is permanent;
    // afterwards isActive is false and every method below short-circuits with an expired-session
    // error.
    override fun cancelOperations() {
        coroutineScope.cancel()
    }

    override fun createEncounter(pagerSession: PagerSession, encounterConfig: EncounterConfig, address: AddressResponse?, callback: EncounterCallback) {
        Tracker.event(TrackEvent.SDK_CREATE_ENCOUNTER_START)
                .putAllParam(TrackUtils.encounterConfigParams(encounterConfig))
                .putParam("location provided by app", pagerSession.location != null)
                .track()

        // Launching into a cancelled scope would never run the block, so without this check the
        // callback would never be called.
        if (!coroutineScope.isActive) {
            emitExpiredSession(TrackEvent.SDK_CREATE_ENCOUNTER_ERROR) {
                callback.onError(it)
            }
            return
        }

        coroutineScope.launch {
            try {
                // The request body combines the optional address, the encounter config and the
                // full capabilities list.
                val data = TriageConfigBody.create(address, encounterConfig, capabilities)
                val response = coroutinePagerApi.createTriage(data)
                // The encounter is keyed by the triage id from the response and built from the
                // whole response.
                val encounter = Encounter.create(response.triage().id(), response)

                // Analytics run only after the encounter is built, so a failed create never
                // increments the counter.
                mixpanel.increment("encounters created")
                mixpanel.addPeopleParams(Collections.singletonMap("last triage", encounter.identifier()))

                Tracker.event(TrackEvent.SDK_CREATE_ENCOUNTER_SUCCESS)
                       .putAllParam(TrackUtils.encounterParams(encounter))
                       .putParam("hasAddress", address != null)
                       .track()

                // The session is notified before onSuccess, so it has been told of the new
                // encounter by the time the callback runs.
                pagerSession.notifyEncounterCreated(encounter)

                callback.onSuccess(encounter)
            } catch (throwable: Throwable) {
                val exception = throwable.toPagerException()
                // Unlike the other operations, this error event carries the encounter config
                // parameters and the original throwable rather than the converted exception.
                Tracker.event(TrackEvent.SDK_CREATE_ENCOUNTER_ERROR)
                       .putAllParam(TrackUtils.encounterConfigParams(encounterConfig))
                       .withThrowable(throwable)
                       .track()

                callback.onError(exception)
            }
        }
    }

    override fun currentEncounter(callback: EncounterCallback) {
        Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_START).track()
        if (!coroutineScope.isActive) {
            emitExpiredSession(TrackEvent.SDK_FETCH_ENCOUNTER_ERROR) { callback.onError(it) }
            return
        }

        coroutineScope.launch {
            try {
                // No id is sent; the backend decides which triage is current.
                val response = coroutinePagerApi.currentTriage()
                val encounter = Encounter.create(response.triage().id(), response)

                // A fetch only updates the last-triage people property; no counter is incremented
                // here.
                mixpanel.addPeopleParams(Collections.singletonMap("last triage", encounter.identifier()))

                Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_SUCCESS)
                       .putAllParam(TrackUtils.encounterParams(encounter))
                       .track()

                callback.onSuccess(encounter)
            } catch (throwable: Throwable) {
                val exception = throwable.toPagerException()
                // ENCOUNTER_NOT_FOUND is tracked under its own event to set a missing encounter
                // apart from other failures; the callback still receives it through onError either
                // way.
                val errorEvent = if (exception.error() == PagerError.ENCOUNTER_NOT_FOUND) TrackEvent.SDK_FETCH_ENCOUNTER_NOT_FOUND else TrackEvent.SDK_FETCH_ENCOUNTER_ERROR
                Tracker.event(errorEvent)
                       .withThrowable(exception)
                       .track()

                callback.onError(exception)
            }
        }
    }

    override fun encounterById(encounterId: String, callback: EncounterCallback) {
        Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_BY_ID_START).track()

        if (!coroutineScope.isActive) {
            emitExpiredSession(TrackEvent.SDK_FETCH_ENCOUNTER_BY_ID_ERROR) {
                callback.onError(it)
            }
            return
        }

        coroutineScope.launch {
            try {
                val response = coroutinePagerApi.triageById(encounterId)
                val encounter = Encounter.create(response.triage().id(), response)

                Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_BY_ID_SUCCESS)
                        .putAllParam(TrackUtils.encounterParams(encounter))
                        .track()

                callback.onSuccess(encounter)
            } catch (throwable: Throwable) {
                val exception = throwable.toPagerException()
                // Same not-found split as currentEncounter, using the by-id events.
                val errorEvent = if (exception.error() == PagerError.ENCOUNTER_NOT_FOUND) {
                    TrackEvent.SDK_FETCH_ENCOUNTER_BY_ID_NOT_FOUND
                } else {
                    TrackEvent.SDK_FETCH_ENCOUNTER_BY_ID_ERROR
                }
                Tracker.event(errorEvent)
                        .withThrowable(exception)
                        .track()

                callback.onError(exception)
            }
        }
    }

    override fun encounterReasons(callback: EncounterReasonsCallback) {
        Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_REASONS).track()
        if (!coroutineScope.isActive) {
            emitExpiredSession(TrackEvent.SDK_FETCH_ENCOUNTER_REASONS_ERROR) {
                callback.onError(it)
            }
            return
        }

        coroutineScope.launch {
            try {
                // Each raw reason is mapped one to one into an EncounterReason; an empty list
                // passes through as an empty result.
                val response = coroutinePagerApi.encounterReasons()
                        .map { EncounterReason.create(it) }

                Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_REASONS_SUCCESS).track()

                callback.onSuccess(response)
            } catch (throwable: Throwable) {
                val exception = throwable.toPagerException()
                Tracker.event(TrackEvent.SDK_FETCH_ENCOUNTER_REASONS_ERROR)
                       .withThrowable(exception)
                       .track()

                callback.onError(exception)
            }
        }

    }

    override fun logout(callback: LogoutCallback) {
        Tracker.event(TrackEvent.SDK_LOGOUT_START).track()
        if (!coroutineScope.isActive) {
            emitExpiredSession(TrackEvent.SDK_LOGOUT_ERROR) {
                callback.onFailed(it)
            }
            return
        }
        coroutineScope.launch {
            try {
                // Local cleanup happens only after the server call returns; if logout throws, the
                // pager session and Mixpanel state are left as they were.
                coroutinePagerApi.logout()
                Tracker.event(TrackEvent.SDK_LOGOUT_SUCCESS)
                       .track()

                // The shared session is cleared and the analytics identity reset before onSuccess
                // runs.
                SDKProvider.clearPagerSession()

                mixpanel.reset()

                callback.onSuccess()
            } catch (throwable: Throwable) {
                val exception = throwable.toPagerException()
                Tracker.event(TrackEvent.SDK_LOGOUT_ERROR)
                        .withThrowable(exception)
                        .track()

                callback.onFailed(exception)
            }
        }
    }

    override fun unreadMessagesCount(callback: UnreadMessagesCountCallback) {
        Tracker.event(TrackEvent.SDK_FETCH_UNREAD_MESSAGES).track()
        if (!coroutineScope.isActive) {
            emitExpiredSession(TrackEvent.SDK_FETCH_UNREAD_MESSAGES_ERROR) {
                callback.onError(it)
            }
            return
        }
        coroutineScope.launch {
            try {
                // Only the total from the response reaches the callback.
                val response = coroutinePagerApi.unreadMessagesCount().total()
                Tracker.event(TrackEvent.SDK_FETCH_UNREAD_MESSAGES_SUCCESS).track()
                callback.onSuccess(response)
            } catch (throwable: Throwable) {
                val exception = throwable.toPagerException()
                Tracker.event(TrackEvent.SDK_FETCH_UNREAD_MESSAGES_ERROR)
                        .withThrowable(exception)
                        .track()

                callback.onError(exception)
            }
        }
    }

    override fun updatePushNotificationToken(token: String, callback: Pager.UpdatePushNotificationTokenCallback) {
        // Start and success events carry the token parameters from PushTokenUtil; the failure
        // event carries only the exception.
        Tracker.event(TrackEvent.SDK_UPDATE_PUSH_NOTIFICATION_TOKEN)
                .putAllParam(PushTokenUtil.pushTokenTrackParams(token))
                .track()

        if (!coroutineScope.isActive) {
            emitExpiredSession(TrackEvent.SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_FAILURE) {
                callback.onFailed(it)
            }
            return
        }

        coroutineScope.launch {
            try {
                // A fresh task is built per call around the same pager API.
                val task = UpdatePushTokenTask(coroutinePagerApi)
                task.exec(token)
                Tracker.event(TrackEvent.SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_SUCCESS)
                        .putAllParam(PushTokenUtil.pushTokenTrackParams(token))
                        .track()

                callback.onSuccess()
            } catch (throwable: Throwable) {
                val exception = throwable.toPagerException()
                Tracker.event(TrackEvent.SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_FAILURE)
                        .withThrowable(exception)
                        .track()

                callback.onFailed(exception)
            }
        }
    }
}
