/*
 * Counts bytes as a wrapped request body is written and reports them to a ProgressListener; type
 * and length pass straight through.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports upload progress as its bytes are written.
 */
final class UploadRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    UploadRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        final long total = contentLength();
        // Each writeTo call builds a new counting sink, so a repeated write starts counting from
        // zero again.
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            private long written = 0L;

            @Override
            public void write(@NonNull Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                // Called once per chunk the buffer passes on, not per byte; with total 10 and
                // chunks of 4 and 6 it reports (4, 10, false) then (10, 10, true).
                progressListener.progress(written, total, written == total);
            }
        });
        requestBody.writeTo(progressSink);
        // Bytes still held in the buffer reach the wrapped sink, and trigger the final progress
        // call, only on flush.
        progressSink.flush();
    }
}
