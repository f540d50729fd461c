package com.pelsarix.sdk;

import Lb.B_2;
import Lb.D_2;

import java.io.IOException;

/**
 * Loads one request and signals failure with IOException. shutdown ends use of the downloader.
 */
interface Downloader {

    D_2 load(B_2 request) throws IOException;

    void shutdown();
}
