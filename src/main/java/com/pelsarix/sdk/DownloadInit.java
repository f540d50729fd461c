/*
 * Field-less download result that DownloadUrlAction maps to the chat init state.
 */
package com.pelsarix.sdk;

public final class DownloadInit extends DownloadResult {
}
