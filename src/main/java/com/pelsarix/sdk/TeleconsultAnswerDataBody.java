/*
 * Immutable data body holding the status, disposition and id of a teleconsult answer, with Gson
 * serialized names matching the JSON keys shown in the class comment; its accessors only return
 * the fields.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * <pre>
 *   {@code
 *   {
 *      "status": "string",
 *      "disposition": "string",
 *      "id": "string"
 *   }
 *   }
 * </pre>
 */
public final class TeleconsultAnswerDataBody implements DataBody {

    @SerializedName("status")
    public final String status;

    @SerializedName("disposition")
    public final String disposition;

    @SerializedName("id")
    public final String id;

    public TeleconsultAnswerDataBody(String status, String disposition, String id) {
        this.status = status;
        this.disposition = disposition;
        this.id = id;
    }

    public String disposition() {
        return disposition;
    }

    public String id() {
        return id;
    }

    public String status() {
        return status;
    }
}
