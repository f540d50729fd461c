/*
 * Field-less download result that DownloadUrlAction maps to the chat finish state.
 */
package com.pelsarix.sdk;

public final class DownloadFinish extends DownloadResult {

}
