/*
 * Carries where an uploaded file was stored, read by Gson from the fileLocation JSON key, which
 * stays fixed if the field is renamed.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Where an uploaded file was stored.
 */
public final class UploadFileResponse {

    @SerializedName("fileLocation") private final String fileLocation;

    public UploadFileResponse(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public String fileLocation() {
        return fileLocation;
    }
}
