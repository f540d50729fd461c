/*
 * Declares how images are loaded by URL into an ImageView: plainly, with fitting options, or with
 * a callback that gets the Bitmap or the failure. Options are built through their Builder, whose
 * flags start false and whose placeholder starts at 0 until a setter is called.
 */
package com.pelsarix.sdk;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads images from the backend into views.
 */
public interface ImageDownloader {

    void download(String url, ImageView imageView);

    void download(String url, ImageView imageView, Options options);

    /**
     * The callback variant reports the outcome: onSuccess with the loaded Bitmap, or onFail with
     * the exception.
     */
    void download(String url, ImageView imageView, ImageCallback callback);

    interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFail(Exception e);
    }

    /**
     * How the image is fitted into its view, and what shows while it loads.
     */
    final class Options {
        final boolean fit;
        final boolean centerInside;
        final boolean centerCrop;
        /**
         * Stays 0 unless Builder.placeholder was called.
         */
        final int placeholder;

        /**
         * Copies each builder value into final primitives, so later builder calls don't change an
         * Options already built.
         */
        private Options(Builder builder) {
            this.fit = builder.fit;
            this.centerInside = builder.centerInside;
            this.centerCrop = builder.centerCrop;
            this.placeholder = builder.placeholder;
        }

        public static final class Builder {
            private boolean fit;
            private boolean centerInside;
            private boolean centerCrop;
            private int placeholder;

            /**
             * Each setter only turns its flag on and returns the builder for chaining; the builder
             * does not reject combinations such as centerInside together with centerCrop.
             */
            public Builder fit() {
                this.fit = true;
                return this;
            }

            public Builder centerInside() {
                this.centerInside = true;
                return this;
            }

            public Builder centerCrop() {
                this.centerCrop = true;
                return this;
            }

            public Builder placeholder(int placeholder) {
                this.placeholder = placeholder;
                return this;
            }

            public Options build() {
                return new Options(this);
            }
        }
    }
}
