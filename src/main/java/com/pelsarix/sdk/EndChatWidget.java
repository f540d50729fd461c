/*
 * Renders the end-of-chat message as one information line, filling a missing title or text with
 * the closed-state strings.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class EndChatWidget extends ChatWidget<EndChatMessage> {

    public static class Holder extends ChatWidget.ViewHolder<EndChatMessage> {

        private final TextView messageView;

        public Holder(View itemView) {
            super(itemView);

            this.messageView = itemView.findViewById(ResourceIds.id.widget_information_message);
        }


        @Override
        public void bind(EndChatMessage message) {

            String title = null;

            if (message.title() != null) {
                title = message.title();
            } else {
                title = context().getString(ResourceIds.string.pager_state_closed_title);
            }

            String description = null;

            if (message.text() != null) {
                description = message.text();
            } else {
                description = context().getString(ResourceIds.string.pager_state_closed_message);
            }

            // A title that already ends in ".", ":" or "," is joined to the description with just
            // a space; otherwise ". " is inserted. So "Chat ended" and "Thanks" become "Chat
            // ended. Thanks", while "Closed:" gives "Closed: Thanks".
            if (title.endsWith(".") || title.endsWith(":") || title.endsWith(",")) {
                this.messageView.setText(String.format("%s %s", title, description));
            } else {
                this.messageView.setText(String.format("%s. %s", title, description));
            }
        }
    }

    @Override
    public ChatWidget.ViewHolder<EndChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, ResourceIds.layout.pager_widget_information));
    }
}
