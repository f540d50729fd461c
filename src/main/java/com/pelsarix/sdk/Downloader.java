/*
 * Runs an OkHttp request and returns its response; shutdown stops it.
 */
package com.pelsarix.sdk;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

interface Downloader {

    Response load(Request request) throws IOException;

    void shutdown();
}
