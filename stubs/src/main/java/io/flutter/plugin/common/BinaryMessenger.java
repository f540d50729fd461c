package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's BinaryMessenger: one end of the message link between the
 * platform side (the plug-ins) and Dart. Here messages are plain Java objects passed in-process,
 * not encoded bytes.
 */
public interface BinaryMessenger {
  /** Sends a message on a channel to the other end; callback (may be null) gets its reply. */
  void send(String channel, Object message, BinaryReply callback);

  /** Handles the messages that the other end sends on a channel (null removes the handler). */
  void setMessageHandler(String channel, BinaryMessageHandler handler);

  interface BinaryMessageHandler {
    void onMessage(Object message, BinaryReply reply);
  }

  interface BinaryReply {
    /** null means no handler answered (not implemented). */
    void reply(Object reply);
  }
}
