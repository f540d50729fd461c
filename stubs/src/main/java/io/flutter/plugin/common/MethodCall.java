package io.flutter.plugin.common;

import java.util.Map;
import org.json.JSONObject;

/** Stand-in for Flutter's MethodCall: a method name and its arguments. */
public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** The value under key when the arguments are a map (or a JSON object), else null if none. */
  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    if (arguments == null) {
      return null;
    } else if (arguments instanceof Map) {
      return (T) ((Map<?, ?>) arguments).get(key);
    } else if (arguments instanceof JSONObject) {
      return (T) ((JSONObject) arguments).opt(key);
    }
    throw new ClassCastException();
  }
}
