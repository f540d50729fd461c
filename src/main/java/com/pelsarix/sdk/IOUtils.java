package com.pelsarix.sdk;

import java.io.Closeable;
import java.io.IOException;

final class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the stream, if there is one, ignoring failures to close.
     */
    static void safelyClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
