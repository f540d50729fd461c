/*
 * Downloads a document by id on the IO scheduler and relays the API's progress callbacks as start,
 * progress and finish items. It then saves the response through the file repository and emits the
 * saved path. Nothing is requested until someone subscribes.
 */
package com.pelsarix.sdk;

import android.support.annotation.WorkerThread;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public final class RealDownloadTask implements DownloadTask {

    public final StashApi api;
    public final FileRepository fileRepository;

    public RealDownloadTask(StashApi api, FileRepository fileRepository) {
        this.api = api;
        this.fileRepository = fileRepository;
    }

    @Override
    public Observable<DownloadResult> exec(File file, String documentId) {
        return Observable.create(new ObservableOnSubscribe<DownloadResult>() {
            @Override
            public void subscribe(final ObservableEmitter<DownloadResult> emitter) throws Exception {
                // HTTP, authorization and IO exceptions thrown here leave subscribe, and
                // Observable.create delivers them to the subscriber as onError.
                downloadFile(file, documentId, emitter);
            }
        }).subscribeOn(Schedulers.io());
    }

    @WorkerThread
    private void downloadFile(final File file, String documentId, final ObservableEmitter<DownloadResult> emitter)
            throws HttpException, UnauthorizedException, IOException {
        DownloadFileResponse response = api.download(documentId, new ProgressListener.Download() {
            @Override public void finish() {
                emitter.onNext(new DownloadFinish());
            }

            @Override public void start() {
                emitter.onNext(new DownloadInit());
            }

            @Override public void update(long totalBytes, long bytesTransferred, long percent) {
                // The long percent is cast to int; totalBytes and bytesTransferred are not used.
                emitter.onNext(new DownloadProgress((int) percent));
            }
        });

        String path = fileRepository.save(file, response);
        // Emitted only after save returns; if saving throws, the subscriber receives an error
        // instead of a path.
        emitter.onNext(new DownloadComplete(path));
    }
}
