/*
 * Records acceptance of a document by passing its id, occurrences, signature and acceptance time
 * to the repository unchanged. The call subscribes on the IO scheduler so the request leaves the
 * caller's thread, and the Completable reports only success or an error.
 */
package com.pelsarix.sdk;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public final class RealDocumentAcceptedTask implements DocumentAcceptedTask {

    public final DocumentRepository documentRepository;

    public RealDocumentAcceptedTask(DocumentRepository documentRepository) {
        this.documentRepository = documentRepository;
    }

    @Override
    public Completable exec(
            String documentId,
            String occurrences,
            String signature,
            String acceptedAt
    ) {
        return documentRepository
                .agreeDocument(
                        documentId,
                        occurrences,
                        signature,
                        acceptedAt
                )
                .subscribeOn(Schedulers.io());
    }
}
