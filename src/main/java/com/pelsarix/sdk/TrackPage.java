package com.pelsarix.sdk;

/**
 * Screens reported to the trackers. Engines receive the message, which is also toString().
 */
enum TrackPage {
  APPOINTMENTS("appointments"),
  APPOINTMENT_DETAIL("appointment detail"),
  CHAT("chat"),
  CHAT_HISTORY("chat history"),
  CONFIRM_VISIT("confirm visit"),
  FEEDBACK_VIEW("feedback"),
  PAYMENT_ADD("add payment"),
  PAYMENT_CONTAINER("payment"),
  PAYMENT_LIST("payment list"),
  PROMO_CODE("promocode"),
  PROVIDER_SEARCH_DETAIL("provider search detail"),
  RECEIPT_VIEW("receipt view"),
  TERMS_OF_SERVICE("terms of service"),
  VIDEOCALL("videocall");

  private final String message;

  TrackPage(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }

  @Override
  public String toString() {
    return message;
  }
}
