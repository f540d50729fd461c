/*
 * Exposes each PagerApi request as a suspend function by running the delegate call inside the call
 * helper inherited from CoroutineApi. Each lambda reads the pagerApi property when it runs, so
 * reassigning that var affects later calls but not ones already started. The dispatcher,
 * Dispatchers.IO unless one is given, is only handed to the CoroutineApi constructor, and
 * @JvmOverloads gives Java callers a constructor taking just pagerApi. Three triage methods pass
 * their own exception handler to call, while every other method calls it without one.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Implementation of the REST API using coroutines.
 */
class CoroutinePagerApi @JvmOverloads constructor(
    var pagerApi: PagerApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineApi(dispatcher = dispatcher) {

    /**
     * Shared by currentTriage and triageById, so both lookups of an existing triage go through
     * this one handler instance.
     */
    private val getTriageExceptionHandler = GetTriageExceptionHandler()
    /**
     * Used only by createTriage, which keeps triage creation apart from the handler that the two
     * lookups share.
     */
    private val createTriageExceptionHandler = CreateTriageExceptionHandler()

    suspend fun keys(): KeysResponse = call {
        pagerApi.keys()
    }

    suspend fun termsAndConditions(): TermsAndConditionsResponse = call {
        pagerApi.termsAndConditions()
    }

    /**
     * No return type is declared, so it is whatever call yields for this request. The same holds
     * for updatePushToken, acceptDocumentRequired, rate, videoCallActions, requestEncounterEnd and
     * logout.
     */
    suspend fun acceptTermsAndConditions(accept: Boolean) = call {
        pagerApi.acceptTermsAndConditions(accept)
    }

    suspend fun updatePushToken(token: String, device: String) = call {
        pagerApi.updatePushToken(token, device)
    }

    /**
     * Unlike the plain call used elsewhere, this passes getTriageExceptionHandler, so failures
     * fetching the current triage go through that handler.
     */
    suspend fun currentTriage(): TriageResponse = call(getTriageExceptionHandler) {
        pagerApi.currentTriage()
    }

    suspend fun triageById(triageId: String): TriageResponse = call(getTriageExceptionHandler) {
        pagerApi.triageById(triageId)
    }

    /**
     * date is non-null here, while appointments accepts a null date.
     */
    suspend fun triageHistory(limit: Int, date: String): List<TriageHistoryResponse> = call {
        pagerApi.triageHistory(limit, date)
    }

    suspend fun currentAppointment(): AppointmentResponse = call {
        pagerApi.currentAppointment()
    }

    suspend fun appointment(appointmentId: String): AppointmentResponse = call {
        pagerApi.appointment(appointmentId)
    }

    suspend fun documentRequired(documentId: String, versionId: String): DocumentRequiredResponse = call {
        pagerApi.documentRequired(documentId, versionId)
    }

    /**
     * messageId and triageId may be null and are forwarded unchanged, so any check on them happens
     * in PagerApi, not here.
     */
    suspend fun acceptDocumentRequired(documentId: String, versionId: String, messageId: String?, triageId: String?) = call {
        pagerApi.acceptDocumentRequired(documentId, versionId, messageId, triageId)
    }

    suspend fun appointments(limit: Int, date: String?): List<AppointmentResponse> = call {
        pagerApi.appointments(limit, date)
    }

    suspend fun providedServices(): List<ProvidedServicesResponse> = call {
        pagerApi.providedServices()
    }

    suspend fun triageStatus(triageId: String): StatusBody = call {
        pagerApi.triageStatus(triageId)
    }

    suspend fun unreadMessagesCount(): UnreadMessagesCountResponse = call {
        pagerApi.unreadMessagesCount()
    }

    suspend fun postMessage(triageId: String, body: MessageBody): SocketMessage = call {
        pagerApi.postMessage(triageId, body)
    }

    /**
     * The only method that uses createTriageExceptionHandler.
     */
    suspend fun createTriage(body: TriageConfigBody): TriageResponse = call(createTriageExceptionHandler) {
        pagerApi.createTriage(body)
    }

    suspend fun encounterReasons(): List<EncounterReasonResponse> = call {
        pagerApi.encounterReasons()
    }

    suspend fun received(triageId: String, body: ReceiptBody): MarkAsReceivedResponse = call {
        pagerApi.received(triageId, body)
    }

    suspend fun postAnswer(triageId: String, body: AnswerMessageBody): SocketMessage = call {
        pagerApi.postAnswer(triageId, body)
    }

    suspend fun sendAppointmentRequest(triageId: String, body: AppointmentRequestBody): TriageResponse = call {
        pagerApi.sendAppointmentRequest(triageId, body)
    }

    /**
     * The body is an untyped map whose values may be null, and no keys are checked before it is
     * forwarded.
     */
    suspend fun rate(triageId: String, body: Map<String, Any?>) = call {
        pagerApi.rate(triageId, body)
    }

    suspend fun videoCallToken(triageId: String): VideoCallTokenResponse = call {
        pagerApi.videoCallToken(triageId)
    }

    suspend fun videoCallActions(triageId: String, type: String, reason: String) = call {
        pagerApi.videoCallActions(triageId, type, reason)
    }

    suspend fun currentVideoCall(triageId: String): VideoCallResponse = call {
        pagerApi.currentVideoCall(triageId)
    }

    suspend fun feedbackConfig(): FeedbackConfigResponse = call {
        pagerApi.feedbackConfig()
    }

    suspend fun triageWaitingRoom(triageId: String): WaitingRoomDataResponse = call {
        pagerApi.triageWaitingRoom(triageId)
    }

    suspend fun history(patientId: String, date: String): ChatHistoryResponse = call {
        pagerApi.history(patientId, date)
    }

    suspend fun lastHistory(patientId: String): ChatHistoryResponse = call {
        pagerApi.lastHistory(patientId)
    }

    suspend fun historyByTriage(patientId: String, triageId: String, date: String): ChatHistoryResponse = call {
        pagerApi.historyByTriage(patientId, triageId, date)
    }

    suspend fun lastHistoryByTriage(patientId: String, triageId: String): ChatHistoryResponse = call {
        pagerApi.lastHistoryByTriage(patientId, triageId)
    }

    suspend fun newMessages(patientId: String): ChatHistoryResponse = call {
        pagerApi.newMessages(patientId)
    }

    suspend fun requestEncounterEnd(triageId: String) = call {
        pagerApi.requestEncounterEnd(triageId)
    }

    /**
     * Goes through call like the other methods, and nothing in this class clears or replaces
     * pagerApi afterwards.
     */
    suspend fun logout() = call {
        pagerApi.logout()
    }
}
