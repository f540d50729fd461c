/*
 * Builds and binds the chat row for an image the user sent. The widget inflates the layout and
 * gives each Holder the error listener, the image downloader and the open listener; the error
 * listener goes to the sent-row base. On bind the holder shows a spinner only while the message is
 * SENDING and then picks the image source: the server URL if there is one, with a tap that opens
 * it, or else the local temp file as a file URI, with taps turned off.
 */
package com.pelsarix.sdk;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

/**
 * Row of an image the user sent; while it uploads it shows the local file and a spinner.
 */
final class ImageSentChatWidget extends SentChatWidget<ImageSentChatMessage> {

    private final ErrorListener<ImageSentChatMessage> errorListener;
    private final ImageDownloader imageDownloader;
    private final OpenImageListener openImageListener;

    public ImageSentChatWidget(ErrorListener<ImageSentChatMessage> errorListener,
                               ImageDownloader imageDownloader,
                               OpenImageListener openImageListener) {
        this.errorListener = errorListener;
        this.imageDownloader = imageDownloader;
        this.openImageListener = openImageListener;
    }

    @Override
    public ViewHolder<ImageSentChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_widget_image_sent), errorListener, imageDownloader, openImageListener);
    }

    public static final class Holder extends SentChatViewHolder<ImageSentChatMessage> {

        private final ImageView imageView;
        private final View progressView;
        private final TextView hourView;
        private final ImageDownloader imageDownloader;
        private final OpenImageListener openImageListener;

        public Holder(View itemView, ErrorListener<ImageSentChatMessage> errorListener,
                      ImageDownloader imageDownloader, OpenImageListener openImageListener) {
            super(itemView, errorListener);
            this.imageDownloader = imageDownloader;
            this.openImageListener = openImageListener;
            imageView = itemView.findViewById(R.id.widget_image_sent_image);
            progressView = itemView.findViewById(R.id.widget_image_sent_progress);
            hourView = itemView.findViewById(R.id.widget_sent_date);
        }

        @Override
        public void bind(ImageSentChatMessage message) {
            super.bind(message);
            hourView.setText(LocalDateUtils.timeShort(new Date(message.time())));
            // SENDING shows the spinner; ERROR or any other state sets GONE, so it takes no space.
            progressView.setVisibility(message.state() == SentChatMessage.State.SENDING ? View.VISIBLE : View.GONE);
            // Held in a final local so the click listener opens the URL bound now.
            final String imageUrl = message.imageUrl();
            if (imageUrl != null) {
                imageDownloader.download(imageUrl, imageView);
                imageView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick() {
                        if (openImageListener != null) {
                            openImageListener.onImageOpen(imageUrl);
                        }
                    }
                });
            } else {
                if (message.tempFile() != null) {
                    // Uri.fromFile turns the path into a file URI string, so the same downloader
                    // loads the local copy.
                    imageDownloader.download(Uri.fromFile(message.tempFile()).toString(), imageView);
                }
                // A recycled holder may last have bound an uploaded image; without both calls a
                // tap would still open that old URL. Clearing the listener alone does not reset
                // clickable, hence the second call.
                imageView.setOnClickListener(null);
                imageView.setClickable(false);
            }
        }

        @Override
        public String customContentDescription(ImageSentChatMessage message) {
            // Every sent image uses the same description text, the image detail title.
            return context().getString(R.string.pager_image_detail_title);
        }
    }
}
