package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): what the user did with an app-drawn (custom) intercept. */
public enum ActionType {
  DISPLAYED, ACCEPTED, DECLINED, DEFERRED;

  /** The value whose name matches, ignoring case; null for none. */
  public static ActionType fromString(String name) {
    for (ActionType value : values()) {
      if (value.name().equalsIgnoreCase(name)) {
        return value;
      }
    }
    return null;
  }
}
