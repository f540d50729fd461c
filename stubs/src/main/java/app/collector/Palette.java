package app.collector;

import org.json.JSONObject;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): a colour palette read from the SDK's configuration. */
public class Palette {
  private final JSONObject json;

  public Palette(JSONObject json) {
    this.json = json;
  }

  public String toJson() {
    return json.toString();
  }
}
