package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * The Flutter engine's part, over the engine stand-in in stubs/: attaches plug-ins to the engine
 * and to an activity built with Robolectric, and does what the app's Dart code would: sends method
 * calls and prints their replies, and prints the events and calls the plug-ins send back.
 */
public final class FlutterHost {
  /** One reply: success (value), error (code, message, details), not implemented, or none. */
  public static final class Reply {
    public volatile String kind = "no reply";
    public Object value;
    public String code;
    public String message;
    public Object details;

    @Override
    public String toString() {
      switch (kind) {
        case "success": return "success " + value;
        case "error": return "error " + code + " " + message + (details == null ? "" : " " + details);
        default: return kind;
      }
    }
  }

  public final FragmentActivity activity;
  public final ActivityPluginBinding activityBinding;
  private final DartMessenger platform;
  private final DartMessenger dart;

  public FlutterHost() {
    DartMessenger[] ends = DartMessenger.pair();
    platform = ends[0];
    dart = ends[1];
    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    activityBinding = new ActivityPluginBinding(activity);
  }

  /** Attaches a plug-in to the engine, and to the activity if it is ActivityAware. */
  public FlutterHost attach(FlutterPlugin plugin) {
    plugin.onAttachedToEngine(
        new FlutterPlugin.FlutterPluginBinding(ApplicationProvider.getApplicationContext(), platform));
    if (plugin instanceof ActivityAware) {
      ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
    return this;
  }

  /** Sends a method call and waits (running the main looper) up to 10 s for its reply. */
  public Reply call(String channel, String method, Object arguments) {
    return call(channel, method, arguments, 10_000);
  }

  /** Sends a method call and waits (running the main looper) up to waitMillis for its reply. */
  public Reply call(String channel, String method, Object arguments, long waitMillis) {
    final Reply reply = new Reply();
    new MethodChannel(dart, channel).invokeMethod(method, arguments, new MethodChannel.Result() {
      @Override
      public void success(Object result) {
        reply.value = result;
        reply.kind = "success";
      }

      @Override
      public void error(String errorCode, String errorMessage, Object errorDetails) {
        reply.code = errorCode;
        reply.message = errorMessage;
        reply.details = errorDetails;
        reply.kind = "error";
      }

      @Override
      public void notImplemented() {
        reply.kind = "not implemented";
      }
    });
    long end = System.currentTimeMillis() + waitMillis;
    shadowOf(Looper.getMainLooper()).idle();
    while (reply.kind.equals("no reply") && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      sleep();
    }
    System.out.println("  " + channel + " " + method + " " + arguments + " -> " + reply);
    return reply;
  }

  /** Records (and prints) the method calls the plug-ins send on a channel; each is answered null. */
  public List<MethodCall> receive(final String channel) {
    final List<MethodCall> calls = new ArrayList<>();
    new MethodChannel(dart, channel).setMethodCallHandler((call, result) -> {
      System.out.println("  " + channel + " received " + call.method + " " + call.arguments);
      calls.add(call);
      result.success(null);
    });
    return calls;
  }

  /** Listens on an event channel; records (and prints) its events (an error as its reply). */
  public List<Object> listen(final String channel, Object arguments) {
    final List<Object> events = new ArrayList<>();
    dart.setMessageHandler(channel, (message, reply) -> {
      Object[] envelope = (Object[]) message;
      Object event = envelope == null ? "end of stream" : envelope.length == 1 ? envelope[0]
          : "error " + envelope[0] + " " + envelope[1];
      System.out.println("  " + channel + " event " + event);
      events.add(event);
    });
    new MethodChannel(dart, channel).invokeMethod("listen", arguments);
    return events;
  }

  /** Hands an activity result to the plug-ins, as the engine's activity does. */
  public boolean activityResult(int requestCode, int resultCode, Intent data) {
    return activityBinding.onActivityResult(requestCode, resultCode, data);
  }

  /** Method-call arguments as Flutter's codec hands them to a plug-in: a HashMap. */
  public static HashMap<String, Object> args(Object... keysAndValues) {
    HashMap<String, Object> map = new HashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  private static void sleep() {
    try {
      Thread.sleep(5);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
