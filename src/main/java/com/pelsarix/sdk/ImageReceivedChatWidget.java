/*
 * Builds and binds the chat row for an image from the care team. The widget inflates the layout
 * and passes the avatar downloader, the image downloader and the open listener to each Holder. On
 * bind the holder sets the short time, loads the image by URL, lets a debounced tap hand that URL
 * to the open listener, and loads the sender avatar through the received-row base.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

/**
 * Row of an image from the care team; a tap opens it full screen.
 */
final class ImageReceivedChatWidget extends ReceivedChatWidget<ImageReceivedChatMessage> {

    private final ImageDownloader imageDownloader;
    private final OpenImageListener openImageListener;

    public ImageReceivedChatWidget(ImageDownloader imageDownloader, ImageDownloader avatarDownloader,
                                   OpenImageListener openImageListener) {
        // The avatar downloader goes to the base class and the image downloader is kept apart, so
        // the two loaders can differ.
        super(avatarDownloader);
        this.imageDownloader = imageDownloader;
        this.openImageListener = openImageListener;
    }

    @Override
    public ViewHolder<ImageReceivedChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_widget_image_received), avatarImageDownloader(),
                imageDownloader, openImageListener);
    }

    public static final class Holder extends ReceivedViewHolder<ImageReceivedChatMessage> {

        private final ImageView imageView;
        private final TextView hourView;
        private final ImageDownloader imageDownloader;
        private final OpenImageListener openImageListener;

        public Holder(View itemView, ImageDownloader avatarDownloader, ImageDownloader imageDownloader,
                      OpenImageListener openImageListener) {
            super(itemView, avatarDownloader);
            this.imageDownloader = imageDownloader;
            this.openImageListener = openImageListener;
            imageView = itemView.findViewById(R.id.widget_image_received_image);
            hourView = itemView.findViewById(R.id.widget_image_received_date);
        }

        @Override
        public void bind(final ImageReceivedChatMessage message) {
            super.bind(message);
            hourView.setText(LocalDateUtils.timeShort(new Date(message.time())));
            imageDownloader.download(message.imageUrl(), imageView);
            // The listener is set on every bind, and it captures the message passed in, so a
            // recycled holder opens the URL of the message it now shows rather than the one it
            // showed before.
            imageView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick() {
                    // With no open listener the tap does nothing.
                    if (openImageListener != null) {
                        openImageListener.onImageOpen(message.imageUrl());
                    }
                }
            });
            bindAvatar(message);
        }

        @Override
        public void setCustomContentDescription(ImageReceivedChatMessage message) {
            // Gives accessibility services the image detail title as this row's text instead of
            // reading out its views.
            AccessibilityUtils.setCustomDescription(itemView, message,
                    context().getString(R.string.pager_image_detail_title), null);
        }
    }
}
