/*
 * Image request handler for content URIs. It opens the URI through the ContentResolver and returns
 * the stream as a source marked as loaded from disk.
 */
package com.pelsarix.sdk;

import ac.Okio;

import android.content.ContentResolver;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ContentStreamRequestHandler extends RequestHandler {
    final Context context;

    public ContentStreamRequestHandler(Context context) {
        this.context = context;
    }

    @Override public boolean canHandleRequest(PicassoRequest data) {
        // Only the scheme is checked, so any content URI is accepted.
        return "content".equals(data.uri.getScheme());
    }

    public InputStream getInputStream(PicassoRequest data) throws FileNotFoundException {
        ContentResolver contentResolver = context.getContentResolver();
        // Throws FileNotFoundException when the provider can't open the URI; load passes it on as
        // an IOException.
        return contentResolver.openInputStream(data.uri);
    }

    @Override public RequestHandler.Result load(PicassoRequest data, int networkPolicy) throws IOException {
        InputStream is = getInputStream(data);
        // networkPolicy is not consulted here.
        return new RequestHandler.Result(Okio.source(is), Picasso.LoadedFrom.DISK);
    }
}
