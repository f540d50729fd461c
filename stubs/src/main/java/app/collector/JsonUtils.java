package app.collector;

import org.json.JSONObject;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): JSON text helpers. */
public final class JsonUtils {
  /** A JSON string literal, or null. */
  public static String quote(String value) {
    return value == null ? "null" : JSONObject.quote(value);
  }
}
