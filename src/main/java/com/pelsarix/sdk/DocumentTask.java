/*
 * Declares the document load call, emitting responses for one document version.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

public interface DocumentTask {
    Observable<DocumentRequiredResponse> exec(
            String documentId,
            String versionId
    );
}
