/*
 * Lists the analytics events the SDK tracks about itself, each carrying a readable message.
 * toString returns that message, so wherever a constant is turned into a string, the message
 * appears instead of the constant name. Most SDK operations come as start, error and success
 * groups, and controllers as a plain event plus an error event.
 */
package com.pelsarix.sdk;

/**
 * Events tracked internally by the SDK.
 */
public enum InternalTrackEvent {

    /**
     * The message is shorter than the constant name; the two don't have to match, and only the
     * message is what toString yields.
     */
    REAL_RX_PAGER_API_EVENT_LOADING_ERROR_GET_USER("loading error get user"),

    APPOINTMENT_DETAIL_ACTIVITY_EVENT_ERROR("Appointment detail error loading"),

    APPOINTMENTS_FRAGMENT_EVENT_ERROR("Appointments failed"),

    CONFIRM_VISIT_ACTIVITY_EVENT_ERROR("visit confirmation error"),

    PAGER_SDK_EVENT_ERROR("Pager sdk error"),

    CHAT_ERROR("chat error received"),

    CHAT_END_TRIAGE("end triage"),
    CHAT_MESSAGE_SEND_ERROR("chat message failed to send"),

    /**
     * Init, logout and each kind of authentication share the start / error / success pattern, with
     * messages in lower-case words.
     */
    SDK_INIT_START("sdk init start"),
    SDK_INIT_ERROR("sdk init error"),
    SDK_INIT_SUCCESS("sdk init success"),

    SDK_LOGOUT_START("sdk logout start"),
    SDK_LOGOUT_ERROR("sdk logout error"),
    SDK_LOGOUT_SUCCESS("sdk logout success"),

    SDK_TOKEN_AUTHENTICATION_START("sdk token authentication start"),
    SDK_TOKEN_AUTHENTICATION_ERROR("sdk token authentication error"),
    SDK_TOKEN_AUTHENTICATION_SUCCESS("sdk token authentication success"),

    SDK_CODE_AUTHENTICATION_START("sdk code authentication start"),
    SDK_CODE_AUTHENTICATION_ERROR("sdk code authentication error"),
    SDK_CODE_AUTHENTICATION_SUCCESS("sdk code authentication success"),

    SDK_GUEST_AUTHENTICATION_START("sdk guest authentication start"),
    SDK_GUEST_AUTHENTICATION_ERROR("sdk guest authentication error"),
    SDK_GUEST_AUTHENTICATION_SUCCESS("sdk guest authentication success"),

    /**
     * The message wording differs from the constant name ("consumer session did invalidate").
     */
    SDK_CONSUMED_SESSION_INVALIDATED("sdk consumer session did invalidate"),

    SDK_FETCH_ENCOUNTER_START("sdk fetch encounter start"),
    SDK_FETCH_ENCOUNTER_ERROR("sdk fetch encounter error"),
    /**
     * Fetching an encounter has a fourth outcome, not found, that is tracked apart from error.
     */
    SDK_FETCH_ENCOUNTER_NOT_FOUND("sdk fetch encounter not found"),
    SDK_FETCH_ENCOUNTER_SUCCESS("sdk fetch encounter success"),

    SDK_CREATE_ENCOUNTER_START("sdk create encounter start"),
    SDK_CREATE_ENCOUNTER_ERROR("sdk create encounter error"),
    SDK_CREATE_ENCOUNTER_SUCCESS("sdk create encounter success"),

    /**
     * Each controller gets a plain event and an error event, with no start or success.
     */
    SDK_ENCOUNTER_CONTROLLER("sdk encounter controller"),
    SDK_ENCOUNTER_CONTROLLER_ERROR("sdk encounter controller error"),

    SDK_PAYMENT_CONTROLLER("sdk payments controller"),
    SDK_PAYMENT_CONTROLLER_ERROR("sdk payments controller error"),

    SDK_PROMOCODE_CONTROLLER("sdk promo controller"),
    SDK_PROMOCODE_CONTROLLER_ERROR("sdk promo controller error"),

    SDK_APPOINTMENTS_CONTROLLER("sdk appointments controller"),
    SDK_APPOINTMENTS_CONTROLLER_ERROR("sdk appointments controller error"),

    SDK_APPOINTMENT_DETAIL_CONTROLLER("sdk appointment detail controller"),
    /**
     * This error message drops the word "controller", unlike the paired constant above.
     */
    SDK_APPOINTMENT_DETAIL_CONTROLLER_ERROR("sdk appointment detail error"),

    SDK_ENCOUNTER_HISTORY_CONTROLLER("sdk encounter history controller"),
    SDK_ENCOUNTER_HISTORY_CONTROLLER_ERROR("sdk encounter history error"),

    SDK_SESSION_WANTS_TO_CREATE_CHAT("sdk session wants to create chat"),

    /**
     * An encounter update is tracked as intent, then success or error.
     */
    SDK_ENCOUNTER_UPDATE_INTENT("sdk encounter update intent"),
    SDK_ENCOUNTER_UPDATE_SUCCESS("sdk encounter update success"),
    SDK_ENCOUNTER_UPDATE_ERROR("sdk encounter update error"),

    SDK_FETCH_UNREAD_MESSAGES("sdk fetch unread messages"),
    SDK_FETCH_UNREAD_MESSAGES_ERROR("sdk fetch unread messages error"),
    SDK_FETCH_UNREAD_MESSAGES_SUCCESS("sdk fetch unread messages success"),

    /**
     * The TOC controller follows the same plain/error pair.
     */
    SDK_TOC_CONTROLLER("sdk toc controller"),
    SDK_TOC_CONTROLLER_ERROR("sdk toc controller error"),

    TELEMEDICINE_WIDGET_TAP_GET_STARTED("telemedicine widget tap get started"),
    TELEMEDICINE_WIDGET_TAP_CANCEL("telemedicine widget tap cancel"),
    TELEMEDICINE_WIDGET_TAP_LATER("telemedicine widget tap later"),

    TELECONSULT_INVALID_DISPOSITION("teleconsult invalid disposition"),
    /**
     * Among the teleconsult constants, this message says "telemedicine" while its neighbours say
     * "teleconsult".
     */
    TELEMEDICINE_INVALID_PAYLOAD("telemedicine invalid payload"),
    TELECONSULT_UPDATING_DISPOSITION("teleconsult updating disposition"),
    TELECONSULT_UPDATING_DISPOSITION_SUCCESS("teleconsult updating disposition success"),
    TELECONSULT_UPDATING_DISPOSITION_ERROR("teleconsult updating disposition error"),
    /**
     * Push token updates report success and failure rather than success and error.
     */
    SDK_UPDATE_PUSH_NOTIFICATION_TOKEN("sdk update push notification token"),
    SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_SUCCESS("sdk update push notification token success"),
    SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_FAILURE("sdk update push notification token failure"),

    TELECONSULT_CANCEL("teleconsult cancel"),
    CHAT_HISTORY_ERROR("chat error loading history"),

    PROMOCODE_SUBMIT_SUCCESS("promocode submit success"),
    PROMOCODE_SUBMIT_ERROR("promocode submit failed"),
    PROMOCODE_REMOVE_SUCCESS("promocode remove success"),
    PROMOCODE_REMOVE_ERROR("promocode remove failed"),

    /**
     * Events for opening files and links, either with an outside app or inside the SDK.
     */
    OPEN_FILE_OUTSIDE_SDK("open file outside sdk"),
    SHOW_PDF_INSIDE_SDK("show pdf file inside sdk"),
    NO_EXTERNAL_APP_TO_OPEN("no external app to open file"),
    URL_LINK_OPEN_ERROR("url link open error"),


    /**
     * DOCUMENT TRACKING EVENTS
     */
    SDK_DOCUMENT_CONTROLLER("sdk document activity"),
    /**
     * The message keeps "ACTIVITY" in capitals; messages aren't normalised, so this text is
     * reported exactly as written.
     */
    SDK_DOCUMENT_ACTIVITY_ERROR("sdk document ACTIVITY error"),
    SDK_DOCUMENT_FRAGMENT_ERROR("sdk document fragment error"),
    DOCUMENT_LOADING_ERROR("document load error"),
    DOCUMENT_ACCEPT_SUCCESS("document accept success"),
    DOCUMENT_ACCEPT_ERROR("document accept error"),
    DOCUMENT_ACCEPT_PRESSED("document accept pressed"),

    /**
     * sdk keys
     */
    SDK_KEYS_ERROR("sdk keys error"),


    /**
     * Video call
     */

    VIDEO_CALL_PERMISSIONS_REQUEST_MICROPHONE("request microphone permission"),
    /**
     * Each permission request event has a matching result event.
     */
    VIDEO_CALL_PERMISSIONS_REQUEST_MICROPHONE_RESULT("request microphone permission result"),

    VIDEO_CALL_PERMISSIONS_REQUEST_CAMERA("request camera permission"),
    VIDEO_CALL_PERMISSIONS_REQUEST_CAMERA_RESULT("request camera permission result");



    /**
     * Fixed per constant in the declarations above and returned unchanged by toString.
     */
    public final String message;

    InternalTrackEvent(String message) {
        this.message = message;
    }

    @Override public String toString() {
        return message;
    }
}
