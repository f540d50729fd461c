/*
 * Loads images into ImageViews through a Picasso instance built for this downloader alone. Every
 * request goes through load, which turns an empty URL into null and applies the default drawable
 * as placeholder and error image. The three download overloads then add view options or a result
 * callback on top. Builder creates the Picasso instance and plugs in a custom Downloader when one
 * is given.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * {@link ImageDownloader} on Picasso, with its own Picasso instance (and so its own downloader,
 * which may add the session's authorization).
 */
final class PicassoImageDownloader implements ImageDownloader {

    private final Picasso picasso;
    private final Drawable defaultDrawable;

    private PicassoImageDownloader(Picasso picasso, Drawable defaultDrawable) {
        this.picasso = picasso;
        this.defaultDrawable = defaultDrawable;
    }

    private RequestCreator load(String url) {
        // Picasso rejects an empty path string but accepts null, for which it makes no request and
        // shows the placeholder. Both null and "" therefore end up showing the default drawable
        // when one is set.
        RequestCreator request = picasso.load(StringUtils.isNullOrEmpty(url) ? null : url);
        if (defaultDrawable != null) {
            // With no default drawable, a missing or failed image falls back to whatever Picasso
            // does without placeholder or error images.
            request.placeholder(defaultDrawable).error(defaultDrawable);
        }
        return request;
    }

    @Override
    public void download(String url, ImageView imageView) {
        load(url).into(imageView);
    }

    @Override
    public void download(String url, ImageView imageView, Options options) {
        RequestCreator request = load(url);
        // A non-zero placeholder resource replaces the default placeholder, while the error image
        // stays the default drawable; 0 means no override.
        if (options.placeholder != 0) {
            request.placeholder(options.placeholder);
        }
        if (options.fit) {
            request.fit();
        }
        if (options.centerInside) {
            request.centerInside();
        }
        if (options.centerCrop) {
            request.centerCrop();
        }
        request.into(imageView);
    }

    @Override
    public void download(String url, final ImageView imageView, final ImageCallback callback) {
        load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                // The bitmap is read back from the view after Picasso has set it; it is null when
                // the view's drawable is not a BitmapDrawable.
                Drawable drawable = imageView.getDrawable();
                Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                callback.onSuccess(bitmap);
            }

            @Override
            public void onError(Exception e) {
                callback.onFail(e);
            }
        });
    }

    static final class Builder {
        private final Context context;
        private Drawable defaultDrawable;
        private Downloader downloader;

        Builder(Context context) {
            // Keeping the application context means the Picasso instance does not hold on to an
            // Activity.
            this.context = context.getApplicationContext();
        }

        Builder defaultDrawable(Drawable defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
            return this;
        }

        Builder downloader(Downloader downloader) {
            this.downloader = downloader;
            return this;
        }

        PicassoImageDownloader build() {
            // Each build creates a fresh Picasso instance, so downloaders from separate builds
            // share no Picasso state.
            Picasso.Builder builder = new Picasso.Builder(context);
            if (downloader != null) {
                // Without a custom downloader, Picasso keeps its own default one.
                builder.downloader(downloader);
            }
            return new PicassoImageDownloader(builder.build(), defaultDrawable);
        }
    }
}
