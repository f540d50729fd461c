/*
 * Lists the analytics events the SDK can report. Each carries the message text that becomes the
 * logged event name and, for events tied to a screen, the TrackPage it comes from.
 * Tracker.track(TrackEvent) sends getMessage() to every registered engine. It adds a type entry,
 * plus a source entry only when getTrackPage() is non-null. Tracker.timeEvent also keys on the
 * message. Constants built with the one-argument constructor therefore log without any source.
 */
package com.pelsarix.sdk;

public enum TrackEvent {
  /**
   * Engines receive the message, not the constant name. Renaming a constant leaves logged data
   * unchanged, while editing the string changes the event name.
   */
  CHAT_HISTORY_CHAT_SELECTED("chat history chat selected", TrackPage.CHAT_HISTORY),

  /**
   * Video call invitation outcomes raised from the chat screen, so they report CHAT as their
   * source rather than VIDEOCALL.
   */
  VIDEOCALL_INVITE_REJECTED("videocall invite rejected", TrackPage.CHAT),
  VIDEOCALL_INVITE_ACCEPTED("videocall invite accepted", TrackPage.CHAT),
  VIDEOCALL_INVITE_REJECTED_SUCCESS("videocall invite rejected success", TrackPage.CHAT),
  VIDEOCALL_INVITE_REJECTED_ERROR("videocall invite rejected error", TrackPage.CHAT),
  VIDEOCALL_INVITE_ACCEPTED_ERROR("videocall invite accepted error", TrackPage.CHAT),
  /**
   * Constant names and messages differ here: this one logs "videocall ongoing join button" and the
   * next logs "fetching ongoing videocall error".
   */
  VIDEOCALL_ONGOING_JOIN_TAP("videocall ongoing join button", TrackPage.CHAT),
  VIDEOCALL_ONGOING_ERROR("fetching ongoing videocall error", TrackPage.CHAT),
  VIDEOCALL_INVITE_REJECTED_BY_PERMISSIONS("videocall invite permissions rejected", TrackPage.CHAT),

  /**
   * Events from the call itself, tagged with the VIDEOCALL page.
   */
  VIDEOCALL_CONNECTION_SUCCESS("videocall connection succeed", TrackPage.VIDEOCALL),
  VIDEOCALL_CONNECTION_ERROR("videocall connection error", TrackPage.VIDEOCALL),
  VIDEOCALL_CONNECTION_STATUS("videocall connection status", TrackPage.VIDEOCALL),
  VIDEOCALL_REMOTE_SESSION_LEAVE("videocall remote session leave", TrackPage.VIDEOCALL),
  VIDEOCALL_LEAVE_SESSION("videocall disconnect", TrackPage.VIDEOCALL),
  VIDEOCALL_TAP_HANG_UP("videocall hang up", TrackPage.VIDEOCALL),
  VIDEOCALL_ENDED("videocall call ended", TrackPage.VIDEOCALL),


  CHAT_MESSAGE_SENT("chat message sent", TrackPage.CHAT),

  /**
   * Feedback events; the first logs "feedback alternative init", which does not mirror its
   * constant name.
   */
  FEEDBACK_ACTIVITY_EVENT_INIT("feedback alternative init", TrackPage.FEEDBACK_VIEW),
  FEEDBACK_ALTERNATIVE_TAP_DONE("feedback alternative done pressed", TrackPage.FEEDBACK_VIEW),
  FEEDBACK_VISIT_RATED("visit rated", TrackPage.FEEDBACK_VIEW),
  FEEDBACK_SUBMIT_ERROR("feedback submit error", TrackPage.FEEDBACK_VIEW),

  /**
   * Appointment messages start with a capital letter and are sent verbatim, so "Appointments
   * error" and a lower-case spelling would count as different events.
   */
  APPOINTMENTS_FRAGMENT_EVENT_INIT("Appointments start loading", TrackPage.APPOINTMENTS),
  APPOINTMENTS_FRAGMENT_EVENT_SUCCESS("Appointments list success", TrackPage.APPOINTMENTS),
  APPOINTMENTS_FRAGMENT_EVENT_ERROR("Appointments error", TrackPage.APPOINTMENTS),
  APPOINTMENTS_FRAGMENT_EVENT_EMPTY("Appointments list empty", TrackPage.APPOINTMENTS),
  APPOINTMENTS_FRAGMENT_EVENT_SELECTED("Appointment selected", TrackPage.APPOINTMENTS),

  /**
   * Terms of service screen events, all sourced from TERMS_OF_SERVICE.
   */
  TOS_ERROR_LOADING("tos error loading", TrackPage.TERMS_OF_SERVICE),
  TOS_CONSENT_UPDATE_SUCCESS("tos update consent success", TrackPage.TERMS_OF_SERVICE),
  TOS_TAP_PRIVACY("tos privacy button pressed", TrackPage.TERMS_OF_SERVICE),
  TOS_TAP_TOS("tos terms button pressed", TrackPage.TERMS_OF_SERVICE),
  TOS_CONSENT_UPDATE_ERROR("tos update consent error", TrackPage.TERMS_OF_SERVICE),
  TOS_TAP_AGREE("tos button agree pressed", TrackPage.TERMS_OF_SERVICE),

  /**
   * Built without a page, so the logged parameters carry a type but no source.
   */
  PROVIDER_NOT_FOUND("service not available"),

  /**
   * Logged with the CHAT page even though its constant name refers to the encounter fragment.
   */
  ENCOUNTER_FRAGMENT_EVENT_LOADING_START("loading check session status start", TrackPage.CHAT),

  TAP_TRIAGE_BANNER("triage banner tapped", TrackPage.CHAT),

  CHAT_TAP_SEND("chat user pressed send", TrackPage.CHAT),
  CHAT_TAP_SEND_DOCUMENT("chat user pressed send document", TrackPage.CHAT),
  /**
   * Unlike the neighbouring chat taps, this one has no page and so no source.
   */
  CHAT_DOCUMENT_UPLOAD_ERROR("document upload failed"),
  CHAT_TAP_SEND_TRY_AGAIN("chat user pressed send try again", TrackPage.CHAT),
  CHAT_TAP_DELETE_MESSAGE("chat user pressed delete message", TrackPage.CHAT),
  CHAT_MESSAGE_RECEIVED("chat message received", TrackPage.CHAT),
  ENCOUNTER_FRAGMENT_EVENT_RECONNECTED("chat reconnected", TrackPage.CHAT),

  TEXT_LINK_PRESSED("text link pressed", TrackPage.CHAT),
  LINK_WIDGET_PRESSED("link widget pressed", TrackPage.CHAT),
  DOCUMENT_WIDGET_PRESSED("document widget pressed", TrackPage.CHAT),

  /**
   * Appointment detail events; the calendar one drops the "Appointment detail" prefix from its
   * message.
   */
  APPOINTMENT_DETAIL_ACTIVITY_EVENT_INIT("Appointment detail start loading", TrackPage.APPOINTMENT_DETAIL),
  APPOINTMENT_DETAIL_ACTIVITY_EVENT_RESCHEDULE("Appointment detail reschedule pressed", TrackPage.APPOINTMENT_DETAIL),
  APPOINTMENT_DETAIL_ACTIVITY_EVENT_CHAT_HISTORY("Appointment detail chat history pressed", TrackPage.APPOINTMENT_DETAIL),
  APPOINTMENT_DETAIL_ACTIVITY_EVENT_LOADED("Appointment detail loaded", TrackPage.APPOINTMENT_DETAIL),
  APPOINTMENT_DETAIL_ADD_TO_CALENDAR_PRESSED("add to calendar button pressed", TrackPage.APPOINTMENT_DETAIL),

  /**
   * From here to the end, every constant has no page, except the end-encounter group and
   * WAITING_ROOM_FETCH_ERROR.
   */
  CHAT_OPTION_PICKED("chat option picker picked"),

  /**
   * Button press, request start, success and failure of ending an encounter, all under CHAT.
   */
  REQUEST_END_ENCOUNTER("end encounter button pressed", TrackPage.CHAT),
  REQUEST_END_ENCOUNTER_START("end encounter request start", TrackPage.CHAT),
  REQUEST_END_ENCOUNTER_SUCCESS("end encounter request successful", TrackPage.CHAT),
  REQUEST_END_ENCOUNTER_ERROR("end encounter request failed", TrackPage.CHAT),

  PAGER_SDK_EVENT_ERROR("Pager sdk error"),

  CHAT_ERROR("chat error received"),
  CHAT_MESSAGE_SEND_ERROR("chat message failed to send"),
  CHAT_VIEW_STATE_ERROR("chat error view state"),
  CHAT_SEND_IMAGE_PRESSED("chat send image button pressed"),
  CHAT_LOADING_IMAGE_ERROR("chat loading image error"),
  /**
   * The only entry in this error group that reports a source (CHAT).
   */
  WAITING_ROOM_FETCH_ERROR("waiting room fetch error", TrackPage.CHAT),


  /**
   * SDK lifecycle and authentication events; none has a page, so no source is sent.
   */
  SDK_INIT_ERROR("sdk init error"),
  SDK_LOGOUT_START("sdk logout start"),
  SDK_LOGOUT_ERROR("sdk logout error"),
  SDK_LOGOUT_SUCCESS("sdk logout success"),
  SDK_TOKEN_AUTHENTICATION_ERROR("sdk token authentication error"),
  SDK_TOKEN_AUTHENTICATION_SUCCESS("sdk token authentication success"),
  SDK_CODE_AUTHENTICATION_ERROR("sdk code authentication error"),
  SDK_CODE_AUTHENTICATION_SUCCESS("sdk code authentication success"),
  SDK_GUEST_AUTHENTICATION_ERROR("sdk guest authentication error"),
  SDK_GUEST_AUTHENTICATION_SUCCESS("sdk guest authentication success"),
  SDK_CONSUMED_SESSION_INVALIDATED("sdk consumer session did invalidate"),

  /**
   * Start, error, not found and success steps for fetching the encounter, followed by the same
   * four steps for fetching by id.
   */
  SDK_FETCH_ENCOUNTER_START("sdk fetch encounter start"),
  SDK_FETCH_ENCOUNTER_ERROR("sdk fetch encounter error"),
  SDK_FETCH_ENCOUNTER_NOT_FOUND("sdk fetch encounter not found"),
  SDK_FETCH_ENCOUNTER_SUCCESS("sdk fetch encounter success"),

  SDK_FETCH_ENCOUNTER_BY_ID_START("sdk fetch encounter by id start"),
  SDK_FETCH_ENCOUNTER_BY_ID_ERROR("sdk fetch encounter by id error"),
  SDK_FETCH_ENCOUNTER_BY_ID_NOT_FOUND("sdk fetch encounter by id not found"),
  SDK_FETCH_ENCOUNTER_BY_ID_SUCCESS("sdk fetch encounter by id success"),

  SDK_CREATE_ENCOUNTER_START("sdk create encounter start"),
  SDK_CREATE_ENCOUNTER_ERROR("sdk create encounter error"),
  SDK_CREATE_ENCOUNTER_SUCCESS("sdk create encounter success"),

  /**
   * Location events, split by whether the app passed a location or the SDK had to fetch it.
   */
  SDK_LOCATION_PROVIDED("sdk location provided by param"),
  SDK_LOCATION_FETCH_NEEDED("sdk location need to fetch"),
  SDK_LOCATION_FETCH_ERROR("sdk location fetch error"),
  SDK_LOCATION_GEOCODER_ERROR("sdk location geocoder error"),

  SDK_ENCOUNTER_CONTROLLER("sdk encounter controller"),
  SDK_APPOINTMENTS_CONTROLLER("sdk appointments controller"),
  SDK_ENCOUNTER_HISTORY_CONTROLLER("sdk encounter history controller"),
  SDK_ENCOUNTER_UPDATE_INTENT("sdk encounter update intent"),
  SDK_ENCOUNTER_UPDATE_SUCCESS("sdk encounter update success"),
  SDK_ENCOUNTER_UPDATE_ERROR("sdk encounter update error"),
  SDK_FETCH_UNREAD_MESSAGES("sdk fetch unread messages"),
  SDK_FETCH_UNREAD_MESSAGES_ERROR("sdk fetch unread messages error"),
  SDK_FETCH_UNREAD_MESSAGES_SUCCESS("sdk fetch unread messages success"),
  SDK_TOC_CONTROLLER("sdk toc controller"),
  SDK_FETCH_ENCOUNTER_REASONS("sdk fetch encounter reasons"),
  SDK_FETCH_ENCOUNTER_REASONS_ERROR("sdk fetch encounter reasons error"),
  SDK_FETCH_ENCOUNTER_REASONS_SUCCESS("sdk fetch encounter reasons success"),

  SDK_UPDATE_PUSH_NOTIFICATION_TOKEN("sdk update push notification token"),
  SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_SUCCESS("sdk update push notification token success"),
  SDK_UPDATE_PUSH_NOTIFICATION_TOKEN_FAILURE("sdk update push notification token failure"),

  CHAT_HISTORY_ERROR("chat error loading history"),


  OPEN_FILE_OUTSIDE_SDK("open file outside sdk"),
  SHOW_PDF_INSIDE_SDK("show pdf file inside sdk"),
  NO_EXTERNAL_APP_TO_OPEN("no external app to open file"),
  URL_LINK_OPEN_ERROR("url link open error"),
  /**
   * Its message says "sdk document activity" although the constant name says controller.
   */
  SDK_DOCUMENT_CONTROLLER("sdk document activity"),
  /**
   * The upper-case word in this message is sent as written.
   */
  SDK_DOCUMENT_ACTIVITY_ERROR("sdk document ACTIVITY error"),
  SDK_DOCUMENT_FRAGMENT_ERROR("sdk document fragment error"),
  DOCUMENT_LOADING_ERROR(("document load error")),
  DOCUMENT_ACCEPT_SUCCESS("document accept success"),
  DOCUMENT_ACCEPT_ERROR("document accept error"),
  DOCUMENT_ACCEPT_PRESSED("document accept pressed"),

  VIDEO_CALL_PERMISSIONS_REQUEST_MICROPHONE("request microphone permission"),
  VIDEO_CALL_PERMISSIONS_REQUEST_CAMERA("request camera permission"),

  SDK_ENCOUNTER_STATE_CHANGED("sdk encounter state changed"),
  SDK_ENCOUNTER_STATE_INTERNAL_ERROR_SHOW("sdk encounter state internal error show"),
  SDK_ENCOUNTER_STATE_INTERNAL_ERROR_RETRY("sdk encounter state internal error retry"),
  /**
   * These two polling constants lack the SDK_ prefix in their names, but their messages still
   * start with "sdk".
   */
  STATE_POLLING_START("sdk encounter state polling start"),
  STATE_POLLING_STOP("sdk encounter state polling stop"),

  SDK_MESSAGES_POLLING_START("sdk messages polling start"),
  SDK_MESSAGES_POLLING_STOP("sdk messages polling stop"),

  SDK_PAGER_ACTIVITY_START("sdk pager activity start"),
  SDK_PAGER_ACTIVITY_STOP("sdk pager activity stop"),

  SDK_UPDATE_LANGUAGE("sdk update language"),
  SDK_FETCH_STATUS_ERROR("sdk fetch status failed");

  /**
   * Event name passed to engines and to Tracker.timeEvent, and returned by toString.
   */
  private final String message;
  /**
   * Source screen; null for constants built with the single-argument constructor.
   */
  private final TrackPage page;

  /**
   * Delegates with a null page, which Tracker reads as no source.
   */
  TrackEvent(String message) {
    this(message, null);
  }

  TrackEvent(String message, TrackPage page) {
    this.message = message;
    this.page = page;
  }

  public String getMessage() {
    return message;
  }

  public TrackPage getTrackPage() {
    return page;
  }

  /**
   * Returns the message instead of the constant name, so concatenating or printing a TrackEvent
   * shows the event text.
   */
  @Override
  public String toString() {
    return message;
  }
}
