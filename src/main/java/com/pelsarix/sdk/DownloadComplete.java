/*
 * Download result carrying the finished file, which DownloadUrlAction forwards into the chat
 * state.
 */
package com.pelsarix.sdk;

import java.io.File;

public final class DownloadComplete extends DownloadResult {

    public final File file;

    public DownloadComplete(File file) {
        this.file = file;
    }

    public File file() {
        return file;
    }
}
