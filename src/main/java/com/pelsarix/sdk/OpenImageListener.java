/*
 * Callback given the URL of an image the user asks to open.
 */
package com.pelsarix.sdk;

public interface OpenImageListener {

    void onImageOpen(String imageURL);
}
