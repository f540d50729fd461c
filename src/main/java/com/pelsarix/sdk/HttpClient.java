package com.pelsarix.sdk;

/**
 * Sends a Request and hands back its Response. Listeners may be null.
 */
interface HttpClient {

    Response execute(Request request, ProgressListener.Upload uploadListener,
                     ProgressListener.Download downloadListener);
}
