/*
 * Fetches a required document for an id and user language from the repository, subscribing on the
 * IO scheduler; the stream otherwise comes straight from the repository.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class RealDocumentTask implements DocumentTask {

    public final DocumentRepository documentRepository;

    public RealDocumentTask(DocumentRepository documentRepository) {
        this.documentRepository = documentRepository;
    }

    @Override
    public Observable<DocumentRequiredResponse> exec(String documentId, String userLanguage) {
        return documentRepository.get(documentId, userLanguage).subscribeOn(Schedulers.io());
    }
}
