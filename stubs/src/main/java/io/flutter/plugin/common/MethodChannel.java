package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's MethodChannel: method calls on a named channel over a BinaryMessenger.
 * A reply travels as Flutter's envelope does, without the codec: {value} for success,
 * {code, message, details} for an error, null for not implemented.
 */
public class MethodChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void invokeMethod(String method, Object arguments) {
    invokeMethod(method, arguments, null);
  }

  public void invokeMethod(String method, Object arguments, final Result callback) {
    messenger.send(name, new MethodCall(method, arguments),
        callback == null ? null : reply -> deliver(reply, callback));
  }

  public void setMethodCallHandler(final MethodCallHandler handler) {
    // A handler that throws lets the exception reach the messenger and sends no reply, unlike
    // Flutter, which catches a RuntimeException and replies with an "error" envelope.
    messenger.setMessageHandler(name, handler == null ? null
        : (message, reply) -> handler.onMethodCall((MethodCall) message, new Result() {
          @Override
          public void success(Object result) {
            reply.reply(new Object[] {result});
          }

          @Override
          public void error(String errorCode, String errorMessage, Object errorDetails) {
            reply.reply(new Object[] {errorCode, errorMessage, errorDetails});
          }

          @Override
          public void notImplemented() {
            reply.reply(null);
          }
        }));
  }

  static void deliver(Object reply, Result callback) {
    Object[] envelope = (Object[]) reply;
    if (envelope == null) {
      callback.notImplemented();
    } else if (envelope.length == 1) {
      callback.success(envelope[0]);
    } else {
      callback.error((String) envelope[0], (String) envelope[1], envelope[2]);
    }
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }
}
