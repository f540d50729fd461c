/*
 * Forwards log calls from the cdetectorlib sink interface to Logger through one shared instance.
 * Each call is routed to the matching level under the fixed tag "JLoggerSink", with the caller's
 * tag put in front of the text.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.cdetectorlib.CLoggerSinkIf;

public class JLoggerSink extends CLoggerSinkIf {

  public static final JLoggerSink instance = new JLoggerSink();

  private JLoggerSink() {
  }

  @Override
  public void logDebug(String TAG, String logTxt) {
    com.gallevo.sdk.utilities.Logger.debug("JLoggerSink", "logDebug", format(TAG, logTxt));
  }

  @Override
  public void logInfo(String TAG, String logTxt) {
    com.gallevo.sdk.utilities.Logger.info("JLoggerSink", "logInfo", format(TAG, logTxt));
  }

  @Override
  public void logWarn(String TAG, String logTxt) {
    com.gallevo.sdk.utilities.Logger.warn("JLoggerSink", "logWarn", format(TAG, logTxt));
  }

  @Override
  public void logError(String TAG, String logTxt) {
    com.gallevo.sdk.utilities.Logger.error("JLoggerSink", "logError", format(TAG, logTxt));
  }

  /**
   * For example, tag "Det" and text "start" give "[Det] start".
   */
  private static String format(String TAG, String logTxt) {
    return "[" + TAG + "] " + logTxt;
  }

}
