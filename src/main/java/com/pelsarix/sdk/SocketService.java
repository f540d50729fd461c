/*
 * Declares a chat socket connection: start and end it, authenticate, send the user's typing state,
 * and register listeners for connection, typing, message and authentication events.
 */
package com.pelsarix.sdk;

public interface SocketService {

  void registerConnectionListener(ConnectionListener connectionListener);

  void registerTypingListener(TypingListener typingListener);

  void registerMessageListener(MessageListener messageListener);

  void userTyping(String message, boolean isTyping);

  void authenticate();

  void registerAuthenticationListener(AuthenticationListener authenticationListener);

  void start();

  void end();

  /**
   * Receives each connection status change: connecting, connected, reconnected, error or timeout.
   */
  public interface ConnectionListener {

    void onConnected();

    void onReconnected();

    void onConnectionError();

    void onConnectionTimeout();

    void onConnecting();
  }

  public interface TypingListener {

    void onTyping(boolean isTyping);
  }

  public interface MessageListener {

    void onNewMessage(SocketMessage message);
  }

  public interface AuthenticationListener {

    void onSuccess();

    void onFailed();
  }
}
