/*
 * Gson-mapped text for the document-required screen: body text, navigation title, header and
 * button title. Each is read from the JSON key of the same name and exposed through a read-only
 * accessor.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class DocumentRequiredResponse {

    @SerializedName("text")
    private final String text;

    @SerializedName("navTitle")
    private final String navTitle;

    @SerializedName("header")
    private final String header;

    @SerializedName("buttonTitle")
    private final String buttonTitle;

    public DocumentRequiredResponse(final String text, final String navTitle, final String header, final String buttonTitle) {
        super();
        this.text = text;
        this.navTitle = navTitle;
        this.header = header;
        this.buttonTitle = buttonTitle;
    }

    public String buttonTitle() {
        return buttonTitle;
    }

    public String header() {
        return header;
    }

    public String navTitle() {
        return navTitle;
    }

    public String text() {
        return text;
    }
}
