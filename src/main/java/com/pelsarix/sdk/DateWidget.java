/*
 * Chat-list widget for a date separator. It inflates the date layout, and its holder shows the
 * message time formatted by LocalDateUtils.dateSimplify with the holder's context.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

final class DateWidget extends ChatWidget<DateChatMessage> {

    public static final class Holder extends ViewHolder<DateChatMessage> {

        private final TextView dateView;

        public Holder(View view) {
            super(view);

            dateView = itemView.findViewById(R.id.pager_widget_date_time);
        }

        @Override
        public void bind(final DateChatMessage message) {
            // time() is used as epoch milliseconds, which is what java.util.Date expects.
            final Date date = new Date(message.time());

            dateView.setText(LocalDateUtils.dateSimplify(context(), date));
        }
    }

    public DateWidget() {

    }

    @Override
    public ViewHolder<DateChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_widget_date));
    }
}
