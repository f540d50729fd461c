/*
 * Turns each reject-video-call event into a ChatViewState by running RejectCallTask. When the
 * request completes it emits a success state, and when it fails it emits an error state, so the
 * event stream keeps running. flatMap lets several rejections be in flight at once.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public final class RejectCallAction
    implements ObservableTransformer<ChatViewEvent.RejectVideoCall, ChatViewState> {

  public final RejectCallTask rejectCallTask;

  public RejectCallAction(RejectCallTask rejectCallTask) {
    this.rejectCallTask = rejectCallTask;
  }

  @Override
  public ObservableSource<ChatViewState> apply(Observable<ChatViewEvent.RejectVideoCall> upstream) {
    return upstream.flatMap(this::rejectVideoCall);
  }

  private ObservableSource<ChatViewState> rejectVideoCall(ChatViewEvent.RejectVideoCall rejectVideoCall) {
    // ignoreElements drops any items from the task, so the success state comes only after the
    // request completes. The tracked reason is worked out the same way as in RejectCallTask,
    // "PERMISSIONS" or "USER". doOnError comes before onErrorReturn, so a failure is tracked
    // before it becomes an error state rather than ending the flatMap.
    return rejectCallTask.exec(rejectVideoCall.triageId(), rejectVideoCall.isMissingPermissions())
        .ignoreElements()
        .andThen(Observable.fromCallable(ChatViewState::callRejectSuccess))
        .doOnComplete(() -> {
          final String triageId = rejectVideoCall.triageId();
          final String reason = rejectVideoCall.isMissingPermissions() ? "PERMISSIONS" : "USER";
          new Track.Builder(PagerTrackEvent.VIDEOCALL_INVITE_REJECTED_SUCCESS)
            .addParam("triageId", triageId)
            .addParam("reason", reason)
            .track();
        })
        .doOnError((throwable) -> new Track.Builder(PagerTrackEvent.VIDEOCALL_INVITE_REJECTED_ERROR)
          .withThrowable(throwable)
          .track())
        .onErrorReturn(ChatViewState::rejectCallError);
  }
}
