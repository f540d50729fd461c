/*
 * Declares the image upload call, which reports its progress as an Observable stream of values
 * holding a percent, a finished flag and, once known, the new image URL.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;

import java.io.File;

public interface SendImageTask {

  Observable<SendImageProgress> exec(String triageId,
      File image,
      int width,
      int height,
      String clientId);

  final class SendImageProgress {

    public int percent;
    public boolean finished;
    public String newImageUrl;

    public SendImageProgress(int percent, boolean finished) {
      // The new image URL is null here; SendImageAction reads it only when finished is true.
      this(percent, finished, null);
    }

    public SendImageProgress(int percent, boolean finished, String newImageUrl) {
      this.percent = percent;
      this.finished = finished;
      this.newImageUrl = newImageUrl;
    }

    public int getPercent() {
      return percent;
    }

    public boolean isFinished() {
      return finished;
    }

    public String newImageUrl() {
      return newImageUrl;
    }
  }
}
