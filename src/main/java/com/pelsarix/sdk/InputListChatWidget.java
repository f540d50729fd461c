/*
 * Builds and binds the chat row for an input-list question received from the backend. The widget
 * inflates the row layout and hands its avatar downloader and listener to a Holder. bind fills the
 * question, its time, the option button, and the progress and error indicators from the message
 * state, and shows the answer block once an answer exists. While no answer is set, a debounced tap
 * on the button reports the message and its option to the listener; once answered, the click
 * handler is removed.
 */
package com.pelsarix.sdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

/**
 * Row of an input-list question: the question, a button for its input and, once answered, the
 * answer.
 */
final class InputListChatWidget extends ReceivedChatWidget<InputListChatMessage> {

    /**
     * Called for a tap on the option button of an unanswered row, with the bound message and that
     * message's own option.
     */
    public interface Listener {
        void onOptionSelected(InputListChatMessage message, InputListChatMessage.Option option);
    }

    private final Listener listener;

    public InputListChatWidget(ImageDownloader avatarImageDownloader, Listener listener) {
        super(avatarImageDownloader);
        this.listener = listener;
    }

    @Override
    public ViewHolder<InputListChatMessage> create(ViewGroup parent) {
        return new Holder(inflate(parent, R.layout.pager_widget_input_list), avatarImageDownloader(), listener);
    }

    public static final class Holder extends ReceivedViewHolder<InputListChatMessage> {

        private final TextView messageView;
        private final Button inputButton;
        private final View progressView;
        private final TextView hourView;
        private final View answerWrapper;
        private final TextView answerView;
        private final TextView answerHourView;
        private final TextView errorView;
        private final Listener listener;

        public Holder(View itemView, ImageDownloader imageDownloader, Listener listener) {
            super(itemView, imageDownloader);
            this.listener = listener;
            messageView = itemView.findViewById(R.id.widget_input_list_message);
            inputButton = itemView.findViewById(R.id.widget_input_list_input);
            progressView = itemView.findViewById(R.id.widget_input_list_progress);
            hourView = itemView.findViewById(R.id.widget_input_list_date);
            answerWrapper = itemView.findViewById(R.id.widget_input_list_answer_wrapper);
            answerView = itemView.findViewById(R.id.widget_input_list_answer);
            answerHourView = itemView.findViewById(R.id.widget_input_list_answer_date);
            errorView = itemView.findViewById(R.id.widget_sent_error_message);
        }

        @Override
        public void bind(final InputListChatMessage message) {
            super.bind(message);
            messageView.setText(message.message());
            hourView.setText(LocalDateUtils.timeShort(new Date(message.time())));
            inputButton.setText(message.option().title());
            // Disabling only blocks taps: the click listener set below is still attached to a
            // disabled unanswered message.
            inputButton.setEnabled(!message.isDisabled());
            // Progress and error each show for exactly one state, so any other state hides both.
            progressView.setVisibility(message.getState() == StateMessage.State.LOADING ? View.VISIBLE : View.GONE);
            errorView.setVisibility(message.getState() == StateMessage.State.ERROR ? View.VISIBLE : View.GONE);

            if (message.answer() != null) {
                answerWrapper.setVisibility(View.VISIBLE);
                answerView.setText(message.answer());
                answerHourView.setText(LocalDateUtils.timeShort(new Date(message.answerTime())));
                // A holder can be bound again to another message. Clearing the handler stops a
                // listener left by an earlier unanswered binding from still firing on this
                // answered row.
                inputButton.setOnClickListener(null);
            } else {
                answerWrapper.setVisibility(View.GONE);
                // Each bind makes a new debounced listener, so its last-click time starts at zero
                // and the first tap always goes through.
                inputButton.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick() {
                        // The widget may be built with a null listener, and taps are then ignored.
                        if (listener != null) {
                            listener.onOptionSelected(message, message.option());
                        }
                    }
                });
            }
            bindAvatar(message);
        }

        @Override
        public void setCustomContentDescription(InputListChatMessage message) {
            // Without an answer the description carries only the question; with one, it also
            // carries the answer and the answer's time.
            if (message.answer() == null) {
                AccessibilityUtils.setCustomDescription(itemView, message, message.message(), null);
            } else {
                AccessibilityUtils.setCustomDescription(itemView, message, message.message(), message.answer(),
                        new Date(message.answerTime()));
            }
        }
    }
}
