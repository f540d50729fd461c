/*
 * Uploads an image through ImageRepository and reports its progress as an Observable of
 * SendImageProgress. The repository's listener drives the stream: each progress callback emits an
 * unfinished event, and the finish callback emits a final 100 percent event carrying the file URL
 * and then completes. Work is subscribed on the io scheduler.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public final class RealSendImageTask implements SendImageTask {
  public final ImageRepository imageRepository;

  public RealSendImageTask(ImageRepository imageRepository) {
    this.imageRepository = imageRepository;
  }

  @Override
  public Observable<SendImageProgress> exec(
      String identifier,
      File file,
      int width,
      int height,
      String filename) {
    // exec takes the filename last, but saveImage and save take it second, so the lambda reorders
    // the arguments. Exceptions thrown by save escape the create lambda and reach subscribers as
    // onError.
    return Observable.<SendImageProgress>create(
        emitter->this.saveImage(identifier, filename, file, width, height, emitter)).
        subscribeOn(Schedulers.io());
  }

  private void saveImage(String identifier,
      String filename,
      File file,
      int width,
      int height,
      ObservableEmitter<SendImageProgress> e) throws HttpException, NetworkException, UnauthorizedException {


    ImageRepository.ProgressListener progressListener =
        new ImageRepository.ProgressListener() {
      @Override
      public void onProgress(int progress) {
        e.onNext(new SendImageProgress(progress, false));
      }

      @Override
      public void onProgressFinished(String fileUrl) {
        e.onNext(new SendImageProgress(100, true, fileUrl));
        // Completion comes only from this callback, so if the repository never calls
        // onProgressFinished the Observable stays open.
        e.onComplete();
      }
    };

    this.imageRepository.save(identifier, filename, file, width, height, progressListener);
  }
}
