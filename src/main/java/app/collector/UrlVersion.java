/*
 * Holds a url and version pair read from a JSON object, and writes them back as a two-field JSON
 * string.
 */
package app.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlVersion extends JsonModel {

    // region class members
    public String url;

    public String version;
    // endregion

    public UrlVersion(JSONObject obj) {
        try {
            // Missing or JSON-null keys leave the field null, and a JSONException is logged while
            // keeping any field already read.
            if (obj.has("url") && !obj.isNull("url")) {
                url = obj.getString("url");
            }
            if (obj.has("version") && !obj.isNull("version")) {
                version = obj.getString("version");
            }
        } catch (JSONException e) {
            Log2.error(e.getMessage());
        }
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toJson() {
        // If quoting throws, the error is logged and the empty string is returned rather than
        // partial JSON.
        String s = "";
        try {
            s = "{\"url\":" +
                    JsonUtils.quote(url) +
                    ",\"version\":" +
                    JsonUtils.quote(version) +
                    "}";
        } catch (Exception e) {
            Log2.error(e.getMessage());
        }
        return s;
    }
}
