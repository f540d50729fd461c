/*
 * Base type for the download results that DownloadUrlAction maps by subclass.
 */
package com.pelsarix.sdk;

public abstract class DownloadResult {
}
