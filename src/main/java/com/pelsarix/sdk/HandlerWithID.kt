package com.pelsarix.sdk

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * A [Handler] bound to the given [Looper].
 *
 * Unlike Handler, Handler with ID allows to post or delay a Runnable with a message id, so they
 * can be unique. There is also a utility to identify if a message with that id
 * is already in the queue.
 */
class HandlerWithID(looper: Looper) : Handler(looper) {

  /**
   * Causes the Runnable to be added to the message queue with the given id.
   * The runnable will be run on the thread to which this handler is
   * attached.
   *
   * @param runnable The Runnable that will be executed.
   * @return Returns true if the Runnable was successfully placed in the
   *         Looper's message queue, false otherwise.
   */
  fun post(runnableID: Int, runnable: Runnable): Boolean {
    // A zero delay still queues the message; the runnable runs later on the looper thread, never
    // inline.
    return postDelayed(runnableID, runnable, 0)
  }

  /**
   * Causes the Runnable to be added to the message queue with the given id, to be run
   * after the specified amount of time elapses.
   * The runnable will be run on the thread to which this handler
   * is attached.
   *
   * @param runnable The Runnable that will be executed.
   * @param delayMillis The delay (in milliseconds) until the Runnable
   *        will be executed.
   *
   * @return Returns true if the Runnable was successfully placed in the
   *         Looper's message queue, false otherwise.
   */
  fun postDelayed(runnableID: Int, runnable: Runnable, delayMillis: Long): Boolean {
    // Message.obtain takes a pooled message with this handler as target and the runnable as
    // callback, so dispatch runs the runnable instead of handleMessage.
    val message = Message.obtain(this, runnable)
    // The id goes in `what`, which hasMessages matches on; nothing stops several runnables sharing
    // one id.
    message.what = runnableID
    return sendMessageDelayed(message, delayMillis)
  }

  /**
   * Check if there is an active runnable with that ID in the queue.
   * @return Returns true if the message is in the Looper's message queue, false otherwise.
   */
  fun hasActiveRunnable(runnableID: Int): Boolean {
    return hasMessages(runnableID)
  }
}
