package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's EventChannel: a stream of events on a named channel. The other end
 * starts it with the method call "listen" and stops it with "cancel"; each event goes back to it
 * as a message in MethodChannel's envelope ({event} or {code, message, details}; null ends it).
 */
public final class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public EventChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setStreamHandler(final StreamHandler handler) {
    if (handler == null) {
      messenger.setMessageHandler(name, null);
      return;
    }
    messenger.setMessageHandler(name, (message, reply) -> {
      MethodCall call = (MethodCall) message;
      if ("listen".equals(call.method)) {
        handler.onListen(call.arguments, new EventSink() {
          @Override
          public void success(Object event) {
            messenger.send(name, new Object[] {event}, null);
          }

          @Override
          public void error(String errorCode, String errorMessage, Object errorDetails) {
            messenger.send(name, new Object[] {errorCode, errorMessage, errorDetails}, null);
          }

          @Override
          public void endOfStream() {
            messenger.send(name, null, null);
          }
        });
        reply.reply(new Object[] {null});
      } else if ("cancel".equals(call.method)) {
        handler.onCancel(call.arguments);
        reply.reply(new Object[] {null});
      } else {
        reply.reply(null);
      }
    });
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
  }
}
