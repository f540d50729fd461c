/*
 * Defines a socket connection that is shared by acquiring and releasing it. Callers can watch
 * connection events through listeners, emit named events with a JSON payload, send authentication,
 * and subscribe listeners to named events.
 */
package com.pelsarix.sdk;

import io.socket.emitter.Emitter;

public interface SocketClient {

  interface ConnectionListener {
    void onConnected();

    void onConnectionError();

    void onDisconnected();

    void onReconnected();
  }

  void acquireConnection();

  void addConnectionListener(ConnectionListener connectionListener);

  void emit(String eventName, Object json);

  void emitAuthentication();

  boolean isConnected();

  boolean isConnecting();

  void releaseConnection();

  void removeConnectionListener(ConnectionListener connectionListener);

  void subscribe(String event, Emitter.Listener listener);

  void unsubscribe(String event, Emitter.Listener listener);
}
