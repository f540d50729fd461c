/*
 * Download result carrying a percent value, passed unchanged into the chat progress state.
 */
package com.pelsarix.sdk;

public final class DownloadProgress extends DownloadResult {

    public final Integer percent;

    public DownloadProgress(Integer percent) {
        this.percent = percent;
    }

    public Integer percent() {
        return percent;
    }
}
