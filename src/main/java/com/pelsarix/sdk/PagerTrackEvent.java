/*
 * Lists the SDK's trackable events, each as readable text tied to the page where it occurs. Every
 * constant carries a message and a PagerTrackPage; the one-argument constructor leaves the page
 * null, which happens for five constants: PROVIDER_NOT_FOUND, VISIT_REQUESTED_FROM_CHAT,
 * CHAT_OPTION_PICKED, TOS_LOADING_ERROR and TAP_CLOSE. toString returns the message, so string
 * conversion yields that text rather than the constant name. PagerTrackEngine.log takes these
 * values with a parameter map, and the terms-of-service fragment emits the TOS constants.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTrackPage.APPOINTMENTS;
import static com.pelsarix.sdk.PagerTrackPage.APPOINTMENT_DETAIL;
import static com.pelsarix.sdk.PagerTrackPage.CHAT;
import static com.pelsarix.sdk.PagerTrackPage.CHAT_HISTORY;
import static com.pelsarix.sdk.PagerTrackPage.CONFIRM_VISIT;
import static com.pelsarix.sdk.PagerTrackPage.PAYMENT_CONTAINER;
import static com.pelsarix.sdk.PagerTrackPage.PAYMENT_LIST;
import static com.pelsarix.sdk.PagerTrackPage.PROMO_CODE;
import static com.pelsarix.sdk.PagerTrackPage.RECEIPT_VIEW;
import static com.pelsarix.sdk.PagerTrackPage.TERMS_OF_SERVICE;
import static com.pelsarix.sdk.PagerTrackPage.VIDEOCALL;

/**
 * Tracks PagerTrackEvents allows for internal tracking support of various events that occur throughout
 * the flow of this SDK.
 *
 */
public enum PagerTrackEvent {
  /**
   * Each constant sets its page explicitly, not from its name; several pages are shared by many
   * events.
   */
  CHAT_HISTORY_CHAT_SELECTED("chat history chat selected", CHAT_HISTORY),
  VIDEOCALL_INVITE_REJECTED("videocall invite rejected", CHAT),
  VIDEOCALL_INVITE_ACCEPTED("videocall invite accepted", CHAT),
  VIDEOCALL_INVITE_RECEIVED("videocall invite received", CHAT),
  VIDEOCALL_INVITE_REJECTED_BY_PERMISSIONS("videocall invite permissions rejected", CHAT),
  VIDEOCALL_INVITE_REJECTED_SUCCESS("videocall invite rejected success", CHAT),
  VIDEOCALL_INVITE_REJECTED_ERROR("videocall invite rejected error", CHAT),
  VIDEOCALL_INVITE_ACCEPTED_ERROR("videocall invite accepted error", CHAT),
  /**
   * Constants with the same name prefix can still map to different pages: this one uses
   * PAYMENT_LIST while PAYMENT_TAP_DELETE_CANCEL below uses PAYMENT_CONTAINER.
   */
  PAYMENT_TAP_DELETE_CONFIRM("payment list confirm delete button pressed", PAYMENT_LIST),
  PAYMENT_TAP_DELETE_CANCEL("payment list cancel delete button pressed", PAYMENT_CONTAINER),
  VISIT_CONFIRM_TAP_PAYMENT("visit confirm payment cell tap", CONFIRM_VISIT),
  VISIT_CONFIRM_TAP_PROMOTIONS("visit confirm promotions cell tap", CONFIRM_VISIT),
  CHAT_MESSAGE_SENT("chat message sent", CHAT),
  FEEDBACK_ACTIVITY_EVENT_INIT("feedback alternative init", RECEIPT_VIEW),
  FEEDBACK_ALTERNATIVE_TAP_CANCEL("feedback alternative cancel pressed", RECEIPT_VIEW),
  FEEDBACK_ALTERNATIVE_TAP_DONE("feedback alternative done pressed", RECEIPT_VIEW),
  VISIT_RATED("visit rated", RECEIPT_VIEW),
  VIDEOCALL_CONNECTION_SUCCESS("videocall connection succeed", VIDEOCALL),
  VIDEOCALL_CONNECTION_ERROR("videocall connection error", VIDEOCALL),
  VIDEOCALL_TAP_HANG_UP("videocall hang up", VIDEOCALL),
  VIDEOCALL_ENDED("videocall call ended", VIDEOCALL),
  VIDEOCALL_REJECTED("videocall call rejected", VIDEOCALL),
  TAP_CANCEL_VISIT("cancel visit button pressed", CONFIRM_VISIT),
  VISIT_CONFIRMED("visit confirmed", CONFIRM_VISIT),
  VISIT_CREATED("visit created", CONFIRM_VISIT),
  VISIT_CREATED_ERROR("visit creation error", CONFIRM_VISIT),
  APPOINTMENTS_FRAGMENT_EVENT_INIT("Appointments start loading", APPOINTMENTS),
  APPOINTMENTS_FRAGMENT_EVENT_SUCCESS("Appointments list success", APPOINTMENTS),
  APPOINTMENTS_FRAGMENT_EVENT_ERROR("Appointments error", APPOINTMENTS),
  APPOINTMENTS_FRAGMENT_EVENT_EMPTY("Appointments list empty", APPOINTMENTS),
  APPOINTMENTS_FRAGMENT_EVENT_SELECTED("Appointment selected", APPOINTMENTS),
  /**
   * TOS_LOADING_SUCCESS, TOS_CONSENT_UPDATE_SUCCESS, TOS_TAP_PRIVACY, TOS_CONSENT_UPDATE_ERROR and
   * TOS_TAP_AGREE are the ones the terms-of-service fragment tracks.
   */
  TOS_LOADING_SUCCESS("TOS load success", TERMS_OF_SERVICE),
  TOS_CONSENT_UPDATE_SUCCESS("tos update consent success", TERMS_OF_SERVICE),
  TOS_TAP_PRIVACY("tos privacy button pressed", TERMS_OF_SERVICE),
  TOS_CONSENT_UPDATE_ERROR("tos update consent error", TERMS_OF_SERVICE),
  TOS_TAP_AGREE("tos button agree pressed", TERMS_OF_SERVICE),
  /**
   * Built with the one-argument constructor, so pagerTrackPage() returns null for it.
   */
  PROVIDER_NOT_FOUND("service not available"),
  ENCOUNTER_FRAGMENT_EVENT_LOADING_START("loading check session status start", CHAT),
  TAP_TRIAGE_BANNER("triage banner tapped", CHAT),
  CALL_NURSE_REQUESTED_FROM_CHAT("call nurse", CHAT),
  CHAT_TAP_SEND("chat user pressed send", CHAT),
  CHAT_MESSAGE_RECEIVED("chat message received", CHAT),
  ENCOUNTER_FRAGMENT_EVENT_RECONNECTED("chat reconnected", CHAT),
  APPOINTMENT_DETAIL_ACTIVITY_EVENT_INIT("Appointment detail start loading", APPOINTMENT_DETAIL),
  APPOINTMENT_DETAIL_ACTIVITY_EVENT_CANCEL("Appointment detail cancel pressed", APPOINTMENT_DETAIL),
  APPOINTMENT_DETAIL_ACTIVITY_EVENT_RESCHEDULE("Appointment detail reschedule pressed",
      APPOINTMENT_DETAIL),
  APPOINTMENT_DETAIL_ACTIVITY_EVENT_CHAT_HISTORY("Appointment detail chat history pressed",
      APPOINTMENT_DETAIL),
  APPOINTMENT_DETAIL_ACTIVITY_EVENT_CLOSE("Appointment detail close", APPOINTMENT_DETAIL),
  APPOINTMENT_DETAIL_ACTIVITY_EVENT_LOADED("Appointment detail loaded", APPOINTMENT_DETAIL),
  VISIT_CANCELLED("patient cancelled visit", APPOINTMENT_DETAIL),
  VISIT_CANCELLED_ERROR("patient cancel visit error", APPOINTMENT_DETAIL),
  PROMOTIONS_FRAGMENT_EVENT_NO_CODE("promocode no code added", PROMO_CODE),
  PROMOTIONS_FRAGMENT_EVENT_ERROR_INVALID("promocode submit code invalid", PROMO_CODE),
  PROMOTIONS_FRAGMENT_EVENT_ERROR_LOADING("promocode loading failed", PROMO_CODE),
  PROMOCODE_TAP_SUBMIT("promocode submit pressed", PROMO_CODE),
  PROMOCODE_TAP_REMOVE("promocode remove button pressed", PROMO_CODE),
  PROMOTIONS_FRAGMENT_EVENT_RETRY("promocode retry", PROMO_CODE),
  PROMOTIONS_FRAGMENT_EVENT_LOADED("promocode loaded", PROMO_CODE),
  PAYMENT_SERVICE_DELETE_SUCCESS("payment list did delete payment", PAYMENT_CONTAINER),
  PAYMENT_SERVICE_DELETE_ERROR("payment list did fail to delete payment", PAYMENT_CONTAINER),
  PAYMENT_TAP_ADD_CARD("card add button pressed", PAYMENT_CONTAINER),
  PAYMENT_FRAGMENT_EVENT_LOAD("payment loading", PAYMENT_CONTAINER),
  PAYMENT_FRAGMENT_EVENT_INIT_CARD("payment init show card view", PAYMENT_CONTAINER),
  CARD_ADDED("card added", PAYMENT_CONTAINER),
  CARD_ADD_ERROR("card failed to add", PAYMENT_CONTAINER),
  PAYMENT_FRAGMENT_EVENT_ERROR("payment show error", PAYMENT_CONTAINER),
  PAYMENT_TAP_DELETE("payment list delete button pressed", PAYMENT_CONTAINER),
  PAYMENT_FRAGMENT_EVENT_INIT_ADD("payment init add card view", PAYMENT_CONTAINER),
  /**
   * These last four also have no page and return null from pagerTrackPage().
   */
  VISIT_REQUESTED_FROM_CHAT("visit requested from chat"),
  CHAT_OPTION_PICKED("chat option picker picked"),
  TOS_LOADING_ERROR("tos error loading"),
  TAP_CLOSE("button close pressed");

  /**
   * Free text with spaces and mixed case, used as the readable form of the event.
   */
  public final String message;
  /**
   * Null for constants built with the one-argument constructor.
   */
  public final PagerTrackPage page;

  PagerTrackEvent(String message, PagerTrackPage page) {
    this.message = message;
    this.page = page;
  }

  /**
   * Delegates with a null page.
   */
  PagerTrackEvent(String message) {
    this(message, null);
  }

  public PagerTrackPage pagerTrackPage() {
    return page;
  }

  /**
   * Replaces the default name-based text, e.g. TOS_TAP_AGREE becomes "tos button agree pressed";
   * valueOf still matches only names such as "TOS_TAP_AGREE" and throws IllegalArgumentException
   * for a message.
   */
  @Override public String toString() {
    return message;
  }
}
