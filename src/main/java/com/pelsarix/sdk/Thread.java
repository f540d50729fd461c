package com.pelsarix.sdk;

/**
 * Allows developers to control threading (loop and execute tasks).
 */
public interface Thread {

  /**
   * Starts the underlying thread "looping" for tasks to be executed.
   */
  void loop();

  /**
   * Executes the provided runnable on the underlying thread.
   */
  void execute(Runnable runnable);
}
