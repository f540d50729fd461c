/*
 * Pairs a downloaded file's content stream with its file type text; both are fixed at
 * construction.
 */
package com.pelsarix.sdk;

import java.io.InputStream;

import com.google.gson.annotations.SerializedName;

final class DownloadFileResponse {

    @SerializedName("stream")
    private final InputStream stream;

    @SerializedName("fileType")
    private final String fileType;

    public DownloadFileResponse(final InputStream stream, final String fileType) {
        this.stream = stream;
        this.fileType = fileType;
    }

    public String fileType() {
        return fileType;
    }

    public InputStream stream() {
        return stream;
    }
}
