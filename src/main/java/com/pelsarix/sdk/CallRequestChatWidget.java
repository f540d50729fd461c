package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row of a call request; call requests carry nothing to show in the chat.
 */
final class CallRequestChatWidget extends ChatWidget<ChatMessage> {

    @Override
    public ViewHolder<ChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_layout_empty));
    }

    public static final class Holder extends ViewHolder<ChatMessage> {

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ChatMessage message) {
        }
    }
}
