package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row that shows nothing, for messages that only carry data for other rows.
 */
final class EmptyChatWidget extends ChatWidget<EmptyChatMessage> {

    @Override
    public ViewHolder<EmptyChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_layout_empty));
    }

    public static final class Holder extends ViewHolder<EmptyChatMessage> {

        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(EmptyChatMessage message) {
        }
    }
}
