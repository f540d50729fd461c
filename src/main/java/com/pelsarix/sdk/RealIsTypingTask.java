/*
 * Turns isTyping socket events into a stream that emits true whenever someone other than the
 * patient is typing, and false two seconds after the latest such event.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class RealIsTypingTask implements IsTypingTask {

  public static final String EVENT_IS_TYPING = "isTyping";

  public final SocketClient socket;

  public RealIsTypingTask(SocketClient socket) {
    this.socket = socket;
  }

  @Override public Observable<Boolean> exec() {
    // share gives both branches one socket subscription, and switchMap restarts the timer on each
    // true, so events at 0 s and 1.5 s yield true, true, then false at 3.5 s.
    Observable<Boolean> isTyping = Observable.create(this::listenForTyping).share();
    Observable<Boolean> notTyping = isTyping.switchMap(
        typing -> Observable.timer(2, TimeUnit.SECONDS).map(ignored -> false)
    );
    return Observable.merge(isTyping, notTyping);
  }

  private void listenForTyping(ObservableEmitter<Boolean> emitter) {
    socket.subscribe(EVENT_IS_TYPING, json -> {
          try {
            boolean isTyping = ((JSONObject) json[0]).getBoolean("isTyping");
            String senderId = ((JSONObject) json[0]).getString("senderId");
            String patientId = ((JSONObject) json[0]).getString("patient");
            // Unparseable events are ignored, and false comes only from the timer.
            if (!senderId.equals(patientId) && isTyping) emitter.onNext(true);
          } catch (JSONException ignored) {
          }
        }
    );
  }
}
