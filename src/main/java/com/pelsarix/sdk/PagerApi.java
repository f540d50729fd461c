/*
 * Declares the remote operations the SDK calls: triage creation and status, appointments, required
 * documents and terms acceptance, chat history and messaging, encryption keys, push token updates,
 * video calls, feedback surveys, the waiting room, encounter reasons and ending, unread counts and
 * provided services. It declares only signatures, so the transport and error behavior come from
 * whatever implements it. Methods that only trigger an action return void, and queries return
 * response objects or lists of them. Several chat history methods take a triage id together with a
 * chat triage id or a page cursor.
 */
package com.pelsarix.sdk;

import java.util.List;
import java.util.Map;

/**
 * This interface contains all the endpoints the Pager SDK uses
 */
public interface PagerApi {

    TriageResponse sendAppointmentRequest(String triageId, AppointmentRequestBody triage);

    TriageResponse createTriage(TriageConfigBody triageConfig);

    TriageResponse currentTriage();

    TriageResponse triageById(String id);

    StatusBody triageStatus(String id);

    VideoCallResponse currentVideoCall(String deviceId);

    AppointmentResponse appointment(String triageId);

    /**
     * A paged query: page selects the slice of appointments for the given triage.
     */
    List<AppointmentResponse> appointments(int page, String triageId);

    AppointmentResponse currentAppointment();

    DocumentRequiredResponse documentRequired(String screen,
                                              String screenPart);

    TermsAndConditionsResponse termsAndConditions();

    void acceptTermsAndConditions(boolean empty);

    void acceptDocumentRequired(String screen,
                                String screenPart,
                                String navigation,
                                String id);

    /**
     * p is passed as given and selects which part of the history is returned, compared with
     * lastHistory.
     */
    ChatHistoryResponse history(
            String triageId,
            String p
    );

    ChatHistoryResponse newMessages(String triageId);

    ChatHistoryResponse lastHistory(String triageId);

    ChatHistoryResponse lastHistoryByTriage(String triageId,
                                            String chatTriageId);

    ChatHistoryResponse historyByTriage(String triageId,
                                        String chatTriageId,
                                        String p
    );

    KeysResponse keys();

    /**
     * after is an int and pageSize a String; callers must pass them in this order.
     */
    List<TriageHistoryResponse> triageHistory(int after, String pageSize);

    void updatePushToken(String pushNotificationToken, String dev);

    void logout();

    void videoCallActions(
            String triageId,
            String actions,
            String statusOnly
    );

    SocketMessage postMessage(
            String friendId,
            MessageBody messageBody
    );

    SocketMessage postAnswer(
            String friendId,
            AnswerMessageBody answerMessageBody
    );

    MarkAsReceivedResponse received(
            String messageId,
            ReceiptBody body
    );

    VideoCallTokenResponse videoCallToken(
            String triageId
    );

    InputListResponse inputList(
            String surveyId
    );

    void rate(
            String triageId,
            Map<String, Object> survey
    );

    FeedbackConfigResponse feedbackConfig();

    WaitingRoomDataResponse triageWaitingRoom(String triageId);

    List<EncounterReasonResponse> encounterReasons();

    void requestEncounterEnd(
            String triageId
    );

    UnreadMessagesCountResponse unreadMessagesCount();

    List<ProvidedServicesResponse> providedServices();
}
