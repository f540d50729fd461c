package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Flutter engine's message routing between the platform side and Dart, in
 * process: pair() gives two linked ends; what one end sends on a channel reaches the handler set
 * on the other end for that channel. The plug-ins get the platform end; the Dart end is what the
 * app's Dart code would use.
 */
public final class DartMessenger implements BinaryMessenger {
  private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
  private DartMessenger other;

  private DartMessenger() {}

  /** [0] the platform end, [1] the Dart end. */
  public static DartMessenger[] pair() {
    DartMessenger platform = new DartMessenger();
    DartMessenger dart = new DartMessenger();
    platform.other = dart;
    dart.other = platform;
    return new DartMessenger[] {platform, dart};
  }

  @Override
  public void send(String channel, Object message, BinaryReply callback) {
    BinaryMessageHandler handler = other.handlers.get(channel);
    if (handler == null) {
      if (callback != null) {
        callback.reply(null);
      }
      return;
    }
    handler.onMessage(message, reply -> {
      if (callback != null) {
        callback.reply(reply);
      }
    });
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }
}
