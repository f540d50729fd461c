/*
 * Severity levels for Sentry events; SentryErrorConsumer uses only ERROR.
 */
package com.pelsarix.sdk;

public enum SentryLevel {
  LOG, DEBUG, INFO, WARNING, ERROR, FATAL
}
