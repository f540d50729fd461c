/*
 * Reads an optional Palette from a JSON object's "palette" key and writes it back as a one-key
 * JSON string.
 */
package app.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class PaletteConfig {
    public Palette palette;

    public PaletteConfig(JSONObject object) {
        try {
            // A missing or JSON-null key leaves palette null without raising an error.
            if (!object.has("palette") || object.isNull("palette")) return;
            palette = new Palette(object.getJSONObject("palette"));
        } catch (JSONException e) {
            Log2.i(e.getMessage());
        }
    }

    public Palette getPalette() {
        return palette;
    }

    public String toJson() {
        try {
            return "{" +
                    "\"palette\":" + (palette == null ? "null" : palette.toJson()) +
                    "}";
        } catch (Exception e) {
            Log2.i(e.getMessage());
        }
        // Reached only when serialization throws; the caller then gets an empty string instead of
        // JSON.
        return "";
    }
}
