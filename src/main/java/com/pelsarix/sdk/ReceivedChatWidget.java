/*
 * Base widget for incoming chat messages. The widget holds the avatar downloader and inflates item
 * layouts, and its view holder shows or hides the sender's avatar and name. bind() only sets the
 * subclass's content description, so the avatar changes only through bindAvatar(). Hiding and
 * showing also switch the item's bottom padding between a 4dp minimum and the padding the layout
 * was inflated with.
 */
package com.pelsarix.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

abstract class ReceivedChatWidget<T extends ReceivedChatMessage> extends ChatWidget<T> {

    private final ImageDownloader avatarImageDownloader;

    public ReceivedChatWidget(ImageDownloader avatarImageDownloader) {
        this.avatarImageDownloader = avatarImageDownloader;
    }

    public ImageDownloader avatarImageDownloader() {
        return avatarImageDownloader;
    }

    @Override
    public View inflate(ViewGroup parent, int layoutResourceId) {
        // attachToRoot is false, so the parent supplies layout params but the inflated view comes
        // back unattached for the caller to add.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutResourceId, parent, false);
    }

    public static abstract class ReceivedViewHolder<T extends ReceivedChatMessage> extends ViewHolder<T> {

        /**
         * This is a field initializer, so it runs right after super(itemView) returns and before
         * the constructor body, which means context() is called on a built base holder.
         */
        private final int minPaddingBottom =
            (int) ScreensUtils.convertDpToPixel(4, context());

        private final ImageDownloader imageDownloader;
        private final ImageView avatarView;
        private final TextView nameView;

        private final View layout;
        private final int defaultPaddingBottom;

        @Override
        public void bind(T message) {
            setCustomContentDescription(message);
        }

        public abstract void setCustomContentDescription(T message);

        public void bindAvatar(ReceivedChatMessage message) {
            bindAvatar(message, false);
        }

        public void bindAvatar(ReceivedChatMessage message, boolean isFirstInGroupAndAvatarIsPermanent) {
            // The avatar shows when the message asks for it or the caller forces it. For example,
            // showAvatar() false with the flag true still shows it.
            if (!(message.showAvatar() || isFirstInGroupAndAvatarIsPermanent)) {
                hideAvatar();
            } else {
                showAvatar(message.displayName(), message.avatarUrl());
            }
        }

        public ReceivedViewHolder(View itemView, ImageDownloader imageDownloader) {
            super(itemView);
            this.imageDownloader = imageDownloader;

            avatarView = (ImageView) itemView.findViewById(R.id.widget_sender_avatar);
            nameView = (TextView) itemView.findViewById(R.id.widget_sender_display_name);

            layout = itemView;
            // Read once from the inflated layout so that showAvatar() can restore it after
            // hideAvatar() has set the minimum.
            defaultPaddingBottom = itemView.getPaddingBottom();
        }

        private void hideAvatar() {
            nameView.setVisibility(View.GONE);
            // The name uses GONE and takes no space, while INVISIBLE keeps the avatar's space in
            // the layout.
            avatarView.setVisibility(View.INVISIBLE);
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), minPaddingBottom);
        }

        private void showAvatar(String name, String avatarUrl) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(name);

            imageDownloader.download(avatarUrl, avatarView);
            avatarView.setVisibility(View.VISIBLE);
            layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), layout.getPaddingRight(), defaultPaddingBottom);
        }
    }
}
