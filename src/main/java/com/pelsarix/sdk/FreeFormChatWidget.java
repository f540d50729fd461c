/*
 * Chat list widget for FreeFormChatMessage: create() inflates the layout and builds a Holder that
 * shares the widget's Listener. bind() chooses between a read-only layout, for an answered message
 * or one outside the open triage, and an editable input with a submit button. While editing, each
 * change is saved as the message's draft. Submitting marks the message LOADING and passes its id
 * and text to the listener. The LOADING and ERROR states, stored on the message, decide what a
 * later bind shows. An accessibility description is built to match the same cases.
 */
package com.pelsarix.sdk;

import androidx.core.content.ContextCompat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

final class FreeFormChatWidget extends ReceivedChatWidget<FreeFormChatMessage> {
    public interface Listener {
        void onMessageSend(String messageId, String answer);

        /**
         * A no-op listener for callers that ignore submissions.
         */
        Listener EMPTY = ((messageId, answer) -> {
        });
    }

    private final Listener listener;

    public FreeFormChatWidget(ImageDownloader imageDownloader, Listener listener) {
        super(imageDownloader);
        this.listener = listener;
    }

    @Override
    public ViewHolder<FreeFormChatMessage> create(ViewGroup parent) {
        View view = inflate(parent, ResourceIds.layout.pager_widget_free_form);
        return new Holder(view, avatarImageDownloader(), listener);
    }

    public static final class Holder extends ReceivedViewHolder<FreeFormChatMessage> {
        private final TextView questionView;
        private final TextView questionHourView;
        private final EditText responseView;
        private final Button submitButton;
        private final View progressView;
        private final View answerWrapper;
        private final TextView answerView;
        private final TextView answerHourView;
        private final Listener listener;
        private final View questionContainer;
        private final TextView errorView;
        /**
         * Kept so the next bind can detach it. A recycled holder would otherwise keep watchers
         * that write drafts into messages it no longer shows.
         */
        private SimpleWatcher responseWatcher;

        public Holder(View itemView, ImageDownloader imageDownloader, Listener listener) {
            super(itemView, imageDownloader);
            this.listener = listener;
            questionView = itemView.findViewById(ResourceIds.id.widget_free_form_label);
            responseView = itemView.findViewById(ResourceIds.id.widget_free_form_answer);
            submitButton = itemView.findViewById(ResourceIds.id.widget_free_form_submit);
            questionHourView = itemView.findViewById(ResourceIds.id.widget_free_form_time);
            progressView = itemView.findViewById(ResourceIds.id.widget_free_form_loading);
            answerWrapper = itemView.findViewById(ResourceIds.id.widget_free_form_received_answer_wrapper);
            answerView = itemView.findViewById(ResourceIds.id.widget_free_form_received_answer);
            answerHourView = itemView.findViewById(ResourceIds.id.widget_free_form_received_date);
            questionContainer = itemView.findViewById(ResourceIds.id.widget_free_form_container);
            errorView = itemView.findViewById(ResourceIds.id.widget_sent_error_message);
        }

        @Override
        public void bind(final FreeFormChatMessage message) {
            super.bind(message);
            // Detaching first matters: the setText calls below would otherwise fire the old
            // watcher and overwrite the previous message's draft.
            responseView.removeTextChangedListener(responseWatcher);
            responseWatcher = null;
            questionView.setText(message.question());
            submitButton.setText(message.send());
            Date questionSent = new Date(message.time());
            questionHourView.setText(LocalDateUtils.timeShort(questionSent));
            progressView.setVisibility(View.GONE);
            answerView.setText(message.answer());
            Date answerTime = new Date(message.answerTime());
            answerHourView.setText(LocalDateUtils.timeShort(answerTime));
            // Read-only when answered, or when the triage is closed. For example, an unanswered
            // question in a closed triage shows a disabled input and button, while an answered one
            // shows the answer bubble instead.
            if (message.answer()!= null || !message.isTriageOpened()) {
                responseView.setEnabled(false);
                responseView.setText(null);
                submitButton.setEnabled(false);
                submitButton.setOnClickListener(null);
                errorView.setVisibility(View.GONE);
                questionContainer.setVisibility(View.VISIBLE);
                if (message.answer() == null) {
                    responseView.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                    answerWrapper.setVisibility(View.GONE);
                    answerView.setVisibility(View.GONE);
                } else {
                    responseView.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                    answerWrapper.setVisibility(View.VISIBLE);
                    answerView.setVisibility(View.VISIBLE);
                }
                bindAvatar(message, true);
            } else {
                String uncompleteAnswer = message.uncompleteAnswer();
                // The draft is restored before the new watcher is attached, so restoring it does
                // not save it again.
                responseView.setText(uncompleteAnswer);
                // The button is enabled only for a non-empty draft, the same rule the watcher
                // applies, so a reply made only of spaces still counts.
                submitButton.setEnabled(uncompleteAnswer != null && !uncompleteAnswer.isEmpty());
                responseView.setHint(StringUtils.emptyIfNull(message.placeholder()));
                responseView.setHintTextColor(ContextCompat.getColor(context(), ResourceIds.color.pager_text_color_hint));
                responseView.setEnabled(true);
                responseView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                answerWrapper.setVisibility(View.GONE);
                answerView.setVisibility(View.GONE);

                // INVISIBLE rather than GONE keeps the question's space in the layout while the
                // progress view is shown, so the row height does not jump.
                if (message.getState() == StateMessage.State.LOADING) {
                    progressView.setVisibility(View.VISIBLE);
                    questionContainer.setVisibility(View.INVISIBLE);
                    errorView.setVisibility(View.GONE);
                } else if (message.getState() == StateMessage.State.ERROR) {
                    progressView.setVisibility(View.GONE);
                    questionContainer.setVisibility(View.VISIBLE);
                    errorView.setVisibility(View.VISIBLE);
                } else {
                    questionContainer.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                }

                // Each edit enables or disables submit, hides a shown error and stores the text on
                // the message, so scrolling away and back keeps the draft.
                responseWatcher = new SimpleWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        submitButton.setEnabled(s.length() > 0);
                        errorView.setVisibility(View.GONE);
                        message.setUncompleteAnswer(s.toString());
                    }
                };
                responseView.addTextChangedListener(responseWatcher);

                // The state is set on the message itself, so if the row is rebound before a reply
                // arrives it still shows progress. Without a listener, a click does nothing and
                // the state is left unchanged.
                submitButton.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick() {
                        if (listener == null) return;
                        message.setState(StateMessage.State.LOADING);
                        errorView.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                        questionContainer.setVisibility(View.INVISIBLE);
                        listener.onMessageSend(message.safeIdentifier(), responseView.getText().toString());
                    }
                });

                bindAvatar(message);
            }
        }

        @Override
        public void setCustomContentDescription(FreeFormChatMessage message) {
            if (message.answer() == null){
                String freeformBody = message.isTriageOpened()
                        ? context().getString(ResourceIds.string.pager_accessibility_freeform_body, message.question())
                        : context().getString(ResourceIds.string.pager_accessibility_disabled_option, message.question(), message.send());

                String errorVisibility = null;
                if (message.getState() == StateMessage.State.ERROR) {
                    errorVisibility = errorView.getText().toString();
                }

                AccessibilityUtils.setCustomDescription(itemView, message, freeformBody, errorVisibility);
            } else {
                String question = message.question();
                String receivedAnswer = message.answer();
                Date answerTime = new Date(message.answerTime());
                AccessibilityUtils.setCustomDescription(itemView, message, question, receivedAnswer, answerTime);
            }
        }
    }
}
