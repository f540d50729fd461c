/*
 * Renders teleconsult chat messages: create inflates the layout and builds a Holder that shares
 * the widget's avatar downloader and two click listeners, and bind fills it from a
 * TeleconsultChatMessage. While the status is UNKNOWN, the get-started and cancel buttons show and
 * forward clicks with the message's ids; any other status hides them. The text shows a
 * status-specific string and the message time.
 */
package com.pelsarix.sdk;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

public final class TeleconsultChatWidget extends ReceivedChatWidget {

    /**
     * Both listeners are handed to every holder this widget creates; the holder skips calling a
     * null one.
     */
    public final GetStartedListener getStartedListener;
    public final CancelListener cancelListener;

    public TeleconsultChatWidget(
            ImageDownloader imageDownloader,
            GetStartedListener getStartedListener,
            CancelListener cancelListener
    ) {
        super(imageDownloader);

        this.getStartedListener = getStartedListener;
        this.cancelListener = cancelListener;
    }

    @Override
    public ChatWidget.ViewHolder create(ViewGroup parent) {
        // Inflates the teleconsult layout and passes the widget's listeners to the new holder.
        final View root = inflate(parent, R.layout.pager_widget_teleconsult);
        return new Holder(root, avatarImageDownloader(), getStartedListener, cancelListener);
    }

    /**
     * View holder for this widget
     */
    public static final class Holder extends ReceivedViewHolder<TeleconsultChatMessage> {

        /**
         * Views looked up once by id in the constructor and reused on every bind.
         */
        public final View getStartedButton;
        public final View cancelButton;
        public final TextView messageView;
        public final TextView hourView;
        public final GetStartedListener getStartedListener;
        public final CancelListener cancelListener;

        public Holder(
                View itemView,
                ImageDownloader avatarImageDownloader,
                GetStartedListener getStartedListener,
                CancelListener cancelListener
        ) {
            super(itemView, avatarImageDownloader);
            this.getStartedButton = itemView.findViewById(R.id.widget_teleconsult_get_started);
            this.cancelButton = itemView.findViewById(R.id.widget_teleconsult_cancel);
            this.messageView = (TextView) itemView.findViewById(R.id.widget_teleconsult_message);
            this.hourView = (TextView) itemView.findViewById(R.id.widget_teleconsult_date);
            this.getStartedListener = getStartedListener;
            this.cancelListener = cancelListener;
        }

        /**
         * Sets the views on each call, because a holder can be bound again to a different message.
         */
        @Override
        public void bind(TeleconsultChatMessage message) {
            final int messageResId;

            // A status other than UNKNOWN, such as one set by answered(), hides both buttons.
            if (message.status() != TeleconsultStatus.UNKNOWN) {
                cancelButton.setVisibility(View.GONE);
                getStartedButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                getStartedButton.setVisibility(View.VISIBLE);
                // The buttons are visible but inert unless the triage is open and the message has
                // not been disabled; for example, an open triage on a disabled message leaves both
                // buttons disabled.
                cancelButton.setEnabled(message.isTriageOpened() && !message.isDisabled());
                getStartedButton.setEnabled(message.isTriageOpened() && !message.isDisabled());

                // Listeners are replaced on every bind and capture this message, so a click
                // reports the ids of the message currently bound.
                getStartedButton.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick() {
                        if (Holder.this.getStartedListener != null) {
                            Holder.this.getStartedListener.onClicked(message.clientId(), message.vendorData(),
                                    message.teleconsultId());
                        }
                    }
                });

                cancelButton.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick() {
                        if (Holder.this.cancelListener != null) {
                            Holder.this.cancelListener.onClicked(message.clientId(), message.teleconsultId());
                        }
                    }
                });
            }

            final Resources resources = itemView.getResources();

            // UNKNOWN falls to the default and shows the subtitle text that goes with the action
            // buttons.
            switch (message.status()) {
                case ACCEPTED:
                    messageResId = R.string.pager_widget_teleconsult_accepted;
                    break;
                case CANCELED:
                    messageResId = R.string.pager_widget_teleconsult_canceled;
                    break;
                case COMPLETED:
                    messageResId = R.string.pager_widget_teleconsult_completed;
                    break;
                case ERROR:
                    messageResId = R.string.pager_widget_teleconsult_error;
                    break;
                case IN_PROGRESS:
                    messageResId = R.string.pager_widget_teleconsult_in_progress;
                    break;
                default:
                    messageResId = R.string.pager_widget_teleconsult_subtitle;
            }

            final String messageText = resources.getString(messageResId);
            messageView.setText(messageText);

            // message.time() is treated as epoch milliseconds by Date and formatted as a short
            // time.
            final Date messageDate = new Date(message.time());
            hourView.setText(LocalDateUtils.timeShort(messageDate));

            bindAvatar(message);
        }
    }

    /**
     * Click listener for the cancel button
     */
    public interface CancelListener {

        /**
         * No-op listener for callers that do not react to cancel clicks.
         */
        CancelListener EMPTY = (clientId, teleconsultId) -> {
            // nop
        };

        void onClicked(String clientId, String teleconsultId);
    }

    /**
     * Click listener for the get started button
     */
    public interface GetStartedListener {

        /**
         * No-op listener for callers that do not react to get-started clicks.
         */
        GetStartedListener EMPTY = (clientId, vendorData, teleconsultId) -> {
            // nop
        };

        void onClicked(String clientId, TeleconsultVendorData vendorData, String teleconsultId);
    }
}
