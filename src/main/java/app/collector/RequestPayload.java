/*
 * Bundles a request name, optional tag, params, headers and JSON body; each constructor fills a
 * different subset and leaves the rest null, and the getters return the fields as stored.
 */
package app.collector;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Represents a request payload.
 */
public class RequestPayload {
    public String tag = null;
    public String name;
    /**
     * Raw HashMap, so keys and values are typed Object and readers must cast them.
     */
    public HashMap params;
    public HashMap headers;
    public JSONObject body;

    public RequestPayload() {

    }

    public RequestPayload(String name) {
        this.name = name;
    }

    /**
     * The only constructor that sets tag.
     */
    public RequestPayload(String name, HashMap params, String tag) {
        this.name = name;
        this.params = params;
        this.tag = tag;
    }

    /**
     * The only constructor that sets headers.
     */
    public RequestPayload(String name, HashMap params, HashMap headers, JSONObject body) {
        this.name = name;
        this.params = params;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Sets body but leaves headers and tag null.
     */
    public RequestPayload(String name, HashMap params, JSONObject body) {
        this.name = name;
        this.params = params;
        this.body = body;
    }

    public JSONObject getBody() {
        return body;
    }

    public HashMap getParams() {
        return params;
    }

    public HashMap getHeaders() {
        return headers;
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return name;
    }
}
