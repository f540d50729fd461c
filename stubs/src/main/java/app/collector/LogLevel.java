package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): how much the SDK logs. */
public enum LogLevel {
  OFF, FATAL, ERROR, WARN, INFO, DEBUG;

  /** The value whose name matches, ignoring case; null for none. */
  public static LogLevel fromString(String name) {
    for (LogLevel value : values()) {
      if (value.name().equalsIgnoreCase(name)) {
        return value;
      }
    }
    return null;
  }
}
