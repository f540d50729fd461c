package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): the appearance of the SDK's forms. */
public enum AppearanceMode {
  LIGHT, DARK, SYSTEM;

  /** The value whose name matches, ignoring case; null for none. */
  public static AppearanceMode fromString(String name) {
    for (AppearanceMode value : values()) {
      if (value.name().equalsIgnoreCase(name)) {
        return value;
      }
    }
    return null;
  }
}
