/*
 * Declares a download of a URL into a directory, emitting a series of results.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

import java.io.File;

public interface DownloadTask {
    Observable<DownloadResult> exec(File dir, String downloadUrl);
}
