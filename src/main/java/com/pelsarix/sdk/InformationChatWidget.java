/*
 * Inflates and binds the row of a mid-chat notice; each bind only sets the message text, so a null
 * text shows as an empty line.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row of a notice in the middle of the chat.
 */
final class InformationChatWidget extends ChatWidget<InfoChatMessage> {

    @Override
    public ViewHolder<InfoChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_widget_information));
    }

    public static final class Holder extends ViewHolder<InfoChatMessage> {

        private final TextView messageView;

        public Holder(View itemView) {
            // The message view is looked up once per holder and reused across binds.
            super(itemView);
            messageView = itemView.findViewById(R.id.widget_information_message);
        }

        @Override
        public void bind(InfoChatMessage message) {
            messageView.setText(message.text());
        }
    }
}
