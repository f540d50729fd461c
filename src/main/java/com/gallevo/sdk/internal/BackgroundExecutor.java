package com.gallevo.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** The SDK's one background looper, on which receivers run their work off the main thread. */
public final class BackgroundExecutor {
  private static HandlerThread thread;
  private static Handler handler;

  private BackgroundExecutor() {
  }

  public static synchronized Looper getLooper() {
    if (thread == null) {
      thread = new HandlerThread("GallevoBackground");
      thread.start();
      handler = new Handler(thread.getLooper());
    }
    return thread.getLooper();
  }

  /** Runs the task on the background looper. */
  public static void post(Context context, Runnable task) {
    getLooper();
    handler.post(task);
  }
}
