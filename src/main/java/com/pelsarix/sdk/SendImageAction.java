/*
 * Uploads each image event through the image task. Each progress update becomes an uploading
 * state, a finished update becomes an uploaded state with the new image URL, and a failure becomes
 * an upload-error state; flatMap lets uploads overlap.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Action;

import java.io.File;

public final class SendImageAction
    implements ObservableTransformer<ChatViewEvent.SendImage, ChatViewState> {

  public final SendImageTask sendImageTask;

  public SendImageAction(SendImageTask sendImageTask) {
    this.sendImageTask = sendImageTask;
  }

  private ObservableSource uploadImage(ChatViewEvent.SendImage sendImage) {
    return sendImageTask.exec(sendImage.message().triageId(), sendImage.message().file(),
        sendImage.message().width(), sendImage.message().height(), sendImage.message().clientId())
        .doOnComplete(new DeleteImageFromCacheAction(sendImage))
        .map(progress -> {
          // For example, an unfinished progress of 40 yields an uploading state built from
          // sending(40); a finished progress ignores the percent and uses the new URL.
          if (!progress.isFinished()) {
            final int percent = progress.getPercent();
            return ChatViewState.uploading(sendImage.message().sending(percent));
          } else {
            final String newImageUrl = progress.newImageUrl();
            return ChatViewState.uploadFinished(sendImage.message().sent(newImageUrl));
          }
        })
        .onErrorReturn(throwable -> ChatViewState.uploadError(sendImage.message().error()));
  }

  @Override public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.SendImage> sendImage) {
    return sendImage.flatMap(this::uploadImage);
  }

  public static final class DeleteImageFromCacheAction implements Action {

    public ChatViewEvent.SendImage sendImage;

    private DeleteImageFromCacheAction(ChatViewEvent.SendImage sendImage) {
      this.sendImage = sendImage;
    }

    @Override public void run() {
      final File file = sendImage.message().file();
      file.delete();
    }
  }
}
