package com.pelsarix.sdk;

/**
 * Reports transferred bytes; contentLength is -1 when unknown.
 */
public interface ProgressListener {

    void progress(long bytesRead, long contentLength, boolean done);

    interface Upload extends ProgressListener {
    }

    interface Download extends ProgressListener {
    }
}
