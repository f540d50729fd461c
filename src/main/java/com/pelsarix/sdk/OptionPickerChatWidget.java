/*
 * Shows a received chat message that asks a question, lists its options as a vertical column of
 * buttons, and reports which option the user picks. The widget creates one Holder per row, and
 * each bind builds a new Adapter. A click on an AnswerHolder button sends its position to the
 * Adapter, which looks up the Option and passes it to the Holder. The Holder then switches to the
 * loading state and hands the message identifier and the Option to the Listener. Once the message
 * has an answer, every button is disabled and the matching one is shown selected.
 */
package com.pelsarix.sdk;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;
import java.util.List;

final class OptionPickerChatWidget extends ReceivedChatWidget<OptionPickerChatMessage> {

    /**
     * Receives the picked option with the message's identifier; EMPTY is a no-op implementation
     * for callers that need no callback.
     */
    public interface Listener {
        void onOptionPicked(String messageIdentifier, OptionPickerChatMessage.Option option);

        @SuppressWarnings("EmptyMethod")
        Listener EMPTY = (messageIdentifier, option) -> {
        };
    }

    private final Listener listener;

    public OptionPickerChatWidget(ImageDownloader avatarImageDownloader, Listener listener) {
        super(avatarImageDownloader);
        this.listener = listener;
    }

    @Override
    public ChatWidget.ViewHolder<OptionPickerChatMessage> create(ViewGroup parent) {
        View layout = inflate(parent, ResourceIds.layout.pager_widget_option_picker);
        return new Holder(layout, avatarImageDownloader(), listener);
    }

    public static final class Holder extends ReceivedViewHolder<OptionPickerChatMessage> {

        private final Listener listener;

        private final TextView questionView;
        private final RecyclerView answersView;
        private final TextView hourView;
        private final View progressView;
        private final TextView errorView;

        public Holder(View containerView, ImageDownloader avatarImageDownloader, Listener listener) {
            super(containerView, avatarImageDownloader);

            this.listener = listener;

            questionView = containerView.findViewById(ResourceIds.id.widget_option_picker_message);
            answersView = containerView.findViewById(ResourceIds.id.widget_option_picker_input);
            hourView = containerView.findViewById(ResourceIds.id.widget_option_picker_date);
            progressView = containerView.findViewById(ResourceIds.id.widget_option_picker_progress);
            errorView = containerView.findViewById(ResourceIds.id.widget_sent_error_message);
        }

        @Override
        public void bind(OptionPickerChatMessage data) {
            super.bind(data);

            questionView.setText(data.question());
            hourView.setText(LocalDateUtils.timeShort(new Date(data.time())));

            // A new layout manager and adapter are installed on every bind, so a recycled holder
            // never keeps the options or click handler of the message it showed before.
            answersView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            final Adapter adapter = new Adapter(data.options(), data.isTriageOpened());
            answersView.setAdapter(adapter);
            // The answer is stored before any row is bound, because AnswerHolder reads it to
            // choose between clickable buttons and disabled, selected ones.
            adapter.answered(data.answer());

            // Visibility is reset to the plain state first, because a recycled holder may still
            // show the progress or error view of an earlier message.
            progressView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            answersView.setVisibility(View.VISIBLE);

            // Only an unanswered message restores a pending LOADING or ERROR state and accepts
            // clicks.
            if (data.answer() == null) {
                if (data.getState() == StateMessage.State.LOADING) {
                    showLoadingState();
                } else if (data.getState() == StateMessage.State.ERROR) {
                    showErrorState();
                }

                adapter.setOnOptionSelected(
                        option -> {
                            if (listener != null) {
                                // The state is written to the message itself before the listener
                                // is called, so a later rebind of the same message shows the
                                // progress view again instead of the buttons.
                                data.setState(StateMessage.State.LOADING);
                                showLoadingState();

                                listener.onOptionPicked(data.safeIdentifier(), option);
                            }
                        }
                );
            } else {
                // With an answer present, clicks are also dropped at the adapter, on top of the
                // buttons being disabled.
                adapter.setOnOptionSelected(null);
            }

            bindAvatar(data);
        }

        @Override
        public void setCustomContentDescription(OptionPickerChatMessage data) {
            String description = "";
            String errorMessage = null;

            // An unanswered message is described by its question and available options, with a
            // different string when triage is not open, since the buttons are then disabled.
            if (data.answer() == null) {
                String availableOptions = data.optionsDescription();
                int stringId = data.isTriageOpened()
                        ? ResourceIds.string.pager_accessibility_options
                        : ResourceIds.string.pager_accessibility_disabled_options;
                description = context().getString(stringId, data.question(), availableOptions);

                if (data.getState() == StateMessage.State.ERROR) {
                    errorMessage = errorView.getText().toString();
                }
            } else {
                int stringId = ResourceIds.string.pager_accessibility_selected;
                description = context().getString(stringId, data.question(), data.answer().message());
            }

            AccessibilityUtils.setCustomDescription(itemView, data, description, errorMessage);
        }

        /**
         * INVISIBLE rather than GONE keeps the options' space in the layout, so the row does not
         * collapse while the progress view shows.
         */
        private void showLoadingState() {
            errorView.setVisibility(View.GONE);

            progressView.setVisibility(View.VISIBLE);
            answersView.setVisibility(View.INVISIBLE);
        }

        /**
         * The options stay visible beside the error so the user can pick again.
         */
        private void showErrorState() {
            progressView.setVisibility(View.GONE);

            errorView.setVisibility(View.VISIBLE);
            answersView.setVisibility(View.VISIBLE);
        }

        private void showNormalState() {
            progressView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);

            answersView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holds one message's options; answer and triageOpened are read on every row bind, and while
     * onOptionSelected is null, clicks do nothing.
     */
    public static final class Adapter extends RecyclerView.Adapter<AnswerHolder> {

        private final List<OptionPickerChatMessage.Option> options;
        private final boolean triageOpened;
        private OptionPickerChatMessage.Option answer;

        private OnOptionSelected onOptionSelected;

        public interface OnOptionSelected {
            void onOptionSelected(OptionPickerChatMessage.Option option);
        }

        public Adapter(List<OptionPickerChatMessage.Option> options, boolean triageOpened) {
            this.options = options;
            this.triageOpened = triageOpened;
        }

        public void answered(OptionPickerChatMessage.Option answer) {
            this.answer = answer;
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        @Override
        public void onBindViewHolder(AnswerHolder holder, int position) {
            // The row reports only its position, and the Option is looked up here at click time
            // against this adapter's list.
            holder.bind(options.get(position), answer, triageOpened,
                    pos -> {
                        if (onOptionSelected != null) {
                            onOptionSelected.onOptionSelected(options.get(pos));
                        }
                    }
            );
        }

        @Override
        public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnswerHolder(LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.layout.pager_widget_option_picker_item, parent, false));
        }

        public void setOnOptionSelected(OnOptionSelected onOptionSelected) {
            this.onOptionSelected = onOptionSelected;
        }

    }

    public static final class AnswerHolder extends RecyclerView.ViewHolder {

        private final Button messageView;

        public AnswerHolder(View itemView) {
            super(itemView);

            messageView = itemView.findViewById(ResourceIds.id.option_picker_item);
        }

        /**
         * With no answer, the button is enabled only when isTriaged is true and gets a debounced
         * click listener. With an answer, every button is disabled with no listener, and options
         * whose text equals the answer's under TextUtils.equals are selected; two options with the
         * same text would both be selected.
         */
        public void bind(OptionPickerChatMessage.Option option, OptionPickerChatMessage.Option answer,
                         boolean isTriaged, OnPositionSelectedListener listener) {
            messageView.setText(option.message());

            View.OnClickListener onClickListener = null;

            if (answer == null) {
                messageView.setEnabled(isTriaged);
                onClickListener = new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick() {
                        if (listener != null) {
                            // The position is read at click time rather than bind time, so it
                            // matches the row's current place in the list.
                            listener.onPositionSelected(getAdapterPosition());
                        }
                    }
                };
            } else {
                if (TextUtils.equals(answer.message(), option.message())) {
                    messageView.setEnabled(false);
                    messageView.setSelected(true);
                } else {
                    messageView.setEnabled(false);
                    messageView.setSelected(false);
                }
            }

            // The listener is set on every bind, including to null, so a recycled button never
            // keeps an earlier message's handler.
            messageView.setOnClickListener(onClickListener);
        }

        public interface OnPositionSelectedListener {
            void onPositionSelected(int position);
        }

    }

}
