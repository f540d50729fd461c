/*
 * Chat widget for a received message that asks the user to accept a document. Each Holder gets the
 * avatar downloader and a ShowPolicyListener. Binding fills the text, time and action button. The
 * button is enabled only while the triage is open and the message isn't disabled. A debounced tap
 * hands the bound message to the listener, and the accessibility text follows the same enabled
 * rule.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

final class DocumentChatWidget extends ReceivedChatWidget<DocumentChatMessage> {

    public interface ShowPolicyListener {
        /**
         * No-op listener for callers that don't need to react to taps.
         */
        ShowPolicyListener EMPTY = policy -> {
        };

        void show(final DocumentChatMessage documentMessage);
    }

    private final ShowPolicyListener listener;

    public DocumentChatWidget(final ImageDownloader avatarImageDownloader, final ShowPolicyListener listener) {
        super(avatarImageDownloader);

        this.listener = listener;
    }

    @Override
    public ViewHolder<DocumentChatMessage> create(final ViewGroup parent) {
        View view = inflate(parent, R.layout.pager_widget_document);

        return new Holder(view, avatarImageDownloader(), listener);

    }

    public static final class Holder extends ReceivedViewHolder<DocumentChatMessage> {

        private final TextView messageView;
        private final Button actionButton;
        private final TextView hourView;
        private final ShowPolicyListener listener;

        public Holder(final View itemView, final ImageDownloader imageDownloader, final ShowPolicyListener listener) {
            super(itemView, imageDownloader);

            this.listener = listener;

            messageView = itemView.findViewById(R.id.widget_document_message);
            actionButton = itemView.findViewById(R.id.widget_document_action);
            hourView = itemView.findViewById(R.id.widget_document_date);
        }

        @Override
        public void bind(final DocumentChatMessage message) {
            super.bind(message);

            final String text = message.acceptanceRequestText();
            final String actionText = message.actionText();

            // Example: an open triage with a disabled message gives a disabled button.
            final boolean enabled = message.isTriageOpened() && !message.isDisabled();
            final long time = message.time();
            final String shortTime = LocalDateUtils.timeShort(new Date(time));

            hourView.setText(shortTime);
            messageView.setText(text);
            actionButton.setText(actionText);
            actionButton.setEnabled(enabled);
            // A new listener is set on each bind and captures the current message, so a recycled
            // holder reports the message it shows now.
            actionButton.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick() {
                    // With a null listener the tap does nothing.
                    if (Holder.this.listener != null) {
                        Holder.this.listener.show(message);
                    }
                }
            });

            bindAvatar(message);
        }

        @Override
        public void setCustomContentDescription(final DocumentChatMessage message) {
            final String text = message.acceptanceRequestText();
            final String actionText = message.actionText();

            final int stringRes;

            // Same condition as the button's enabled state, so spoken and visible state agree.
            if (message.isTriageOpened() && !message.isDisabled()) {
                stringRes = R.string.pager_accessibility_option;
            } else {
                stringRes = R.string.pager_accessibility_disabled_option;
            }

            // The message text and action text fill the chosen string's format arguments, in that
            // order.
            String stateUnchoosedFormatted = context().getString(stringRes, text, actionText);

            AccessibilityUtils.setCustomDescription(itemView, message, stateUnchoosedFormatted, null);
        }
    }
}
