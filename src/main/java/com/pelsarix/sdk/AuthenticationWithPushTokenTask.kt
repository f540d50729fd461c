package com.pelsarix.sdk

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Basic authentication task that updates the registered push token for current user
 *
 * @property pushToken current push token
 * @property coroutineScope coroutine scope used to run this task
 */
abstract class AuthenticationWithPushTokenTask(
    private val pushToken: String?,
    private val coroutineScope: CoroutineScope
) : AuthenticationTask {

    /**
     * Manager for sending session logs to Mixpanel
     */
    private val mixpanelReporter = MixpanelSessionReporter(SDKProvider.mixpanel(), pushToken)

    /**
     * Track event for the successful authentication
     */
    abstract val successTrack: TrackEvent

    /**
     * Track event for the unsuccessful authentication
     */
    abstract val errorTrack: TrackEvent

    /**
     * Authentication mode that will be sent to Mixpanel in case of successful login
     */
    abstract val authMode: String

    /**
     * Executes authentication call
     *
     * @return [AuthenticationResult] data object that contains the authentication response
     * and the ArmorToken
     */
    abstract suspend fun execAuthentication(): AuthenticationResult

    /**
     * Steps run in order, and any exception from any of them, except the push token update,
     * skips success tracking and goes to onError instead of onSuccess.
     */
    override fun authenticate(callback: ResultCallback<PagerSession>) {
        coroutineScope.launch {
            try {
                val authResult = execAuthentication()
                val session = createPagerSession(authResult)
                mixpanelReporter.report(session, authMode)
                // A failure here does not fail the login, as the session was already created
                // and reported.
                try {
                    updatePushToken()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // The session stays valid without an updated push token.
                }

                Tracker.event(successTrack).putAllParam(PushTokenUtil.pushTokenTrackParams(pushToken)).track()
                callback.onSuccess(session)
            } catch (e: Exception) {
                // Converted so that both error tracking and the callback always receive a
                // PagerException.
                val pe = e.toPagerException()
                Tracker.event(errorTrack).withThrowable(pe).track()
                callback.onError(pe)
            }
        }
    }

    @Throws(PagerException::class)
    private fun createPagerSession(authResult: AuthenticationResult): PagerSession {
        // A null or empty token is reported as SERVER_ERROR, not as a client error.
        if (StringUtils.isNullOrEmpty(authResult.armorToken)) {
            val e = ArmorTokenNotFoundException()
            throw PagerException(PagerError.SERVER_ERROR, e, e.message)
        }
        return PagerSession.createSession(
            authResult.armorToken,
            authResult.authResponse.meResponse()
        )
    }

    private suspend fun updatePushToken() {
        // With no push token, no update call is made and login still succeeds.
        pushToken?.run {
            val updateTask = UpdatePushTokenTask(CoroutinePagerApi(SDKProvider.pagerApi()))
            updateTask.exec(this)
        }
    }
}
