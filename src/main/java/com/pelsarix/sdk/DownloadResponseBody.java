/*
 * Wraps an OkHttp ResponseBody to report download progress. Length and media type pass straight
 * through. source() returns a buffered wrapper around the original source that, on every read,
 * tells the ProgressListener the bytes read so far, the full length and whether the end was
 * reached.
 */
package com.pelsarix.sdk;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

final class DownloadResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener progressListener;
    private BufferedSource progressSource;

    public DownloadResponseBody(final ResponseBody responseBody, final ProgressListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        if (progressSource == null) {
            // Created once and cached, so repeated source() calls share one stream and one running
            // total.
            progressSource = Okio.buffer(source(responseBody.source()));
        }

        return progressSource;
    }

    private Source source(final Source source) {
        return new ForwardingSource(source) {
            private long totalBytesRead = 0L;

            @Override
            public long read(final Buffer sink, final long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);

                // At end of stream read returns -1, which adds nothing. For example, reads of 8192
                // and then -1 report 8192 twice, the second time with the done flag true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                // OkHttp returns -1 here when the length is unknown, and that value is passed on
                // as is.
                final long totalLength = responseBody.contentLength();

                progressListener.progress(totalBytesRead, totalLength, bytesRead == -1);

                return bytesRead;
            }
        };
    }
}
