/*
 * Declares the acceptance call as a Completable, which signals only completion or an error.
 */
package com.pelsarix.sdk;

import io.reactivex.Completable;

public interface DocumentAcceptedTask {
    Completable exec(
            String documentId,
            String versionId,
            String messageId,
            String triageId
    );
}
