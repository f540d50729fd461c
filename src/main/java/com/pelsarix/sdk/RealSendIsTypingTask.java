/*
 * Sends a typing indicator over the socket as a Completable. The message is a JSON object holding
 * the current user's id and the flag, emitted under the isTyping event only when the socket
 * reports that it is connected; otherwise nothing is sent, and the Completable still completes. No
 * scheduler is set, so the work runs on the subscriber's thread.
 */
package com.pelsarix.sdk;

import io.reactivex.Completable;

import org.json.JSONException;
import org.json.JSONObject;

public final class RealSendIsTypingTask implements SendIsTypingTask {
  public static final String EVENT_IS_TYPING = "isTyping";
  public final PagerUser pagerUser;
  public final SocketClient socket;

  public RealSendIsTypingTask(SocketClient socket, PagerUser pagerUser) {
    this.socket = socket;
    this.pagerUser = pagerUser;
  }

  @Override public Completable exec(boolean isTyping) {
    return Completable.fromCallable(()->emitIsTyping(isTyping));
  }

  private Object emitIsTyping(boolean isTyping) {
    if (socket.isConnected()) {
      // Any exception while reading the id or emitting is caught and dropped here, so it never
      // reaches the subscriber.
      try {
        String patientId = this.pagerUser.id();
        JSONObject message = buildIsTyping(patientId, isTyping);

        this.socket.emit(EVENT_IS_TYPING, message);
      } catch (Exception e) {
      }
    }

    // Completable.fromCallable discards this value; it is returned only to satisfy the Callable.
    return new Object();
  }

  private JSONObject buildIsTyping(String providerId, boolean isTyping) {
    JSONObject message = new JSONObject();
    try {
      message.put("id", providerId);
      message.put("isTyping", isTyping);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return message;
  }
}
