/*
 * Renders one free-text question as a page of the feedback pager and stores the typed reply back
 * into its FeedbackUIModel. init() looks up the input and counter views, so the layout from
 * inflateLayout() must already be inflated, and then calls load(). load() sets the hint, a
 * character limit and a live counter. It attaches a watcher that, on every edit, saves the trimmed
 * text as the model's answer and tells the listener. Any earlier answer is restored last.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

final class FeedbackWidgetFreeText extends FeedbackWidget {
    private static final int DEFAULT_MAX_CHARS = 250;
    private TextInputEditText inputEditText;
    private TextView counterTextView;

    @Override
    public void inflateLayout() {
        inflate(context(), ResourceIds.layout.pager_widget_feedback_freetext, this);
    }

    @Override
    public void init() {
        super.init();

        inputEditText = findViewById(ResourceIds.id.feedback_freetext_input_edit);
        counterTextView = findViewById(ResourceIds.id.counter_textview);
        load(feedbackUIModel());
    }

    private FeedbackWidgetFreeText(Context context, FeedbackUIModel feedbackUIModel, Listener listener) {
        super(context, feedbackUIModel, listener);
    }

    /**
     * Configures the input for one model and wires it so that each edit is written back into the
     * same model object.
     */
    private void load(FeedbackUIModel feedbackConfigItem) {
        renderTitle(ColorUtil.primaryColor(context()));
        inputEditText.setHint(feedbackConfigItem.data().placeholder());
        int maxWords = feedbackConfigItem.data().maxString();
        // A missing or non-positive limit falls back to the default; for example, maxString() of 0
        // or -5 gives a 250-character limit.
        maxWords = maxWords > 0? maxWords: DEFAULT_MAX_CHARS;

        // LengthFilter limits the number of characters in the text.
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxWords);
        final InputFilter[] FILTERS = new InputFilter[] {lengthFilter};

        // Shows the empty state up front, because the watcher updates the counter only after the
        // first edit.
        counterTextView.setText(String.format("0/%s", maxWords));
        inputEditText.setFilters(FILTERS);

        final int maxLength = maxWords;
        inputEditText.addTextChangedListener(new TextWatcher() {
            int currWords = 0;
            final int maxChars = maxLength;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter uses the trimmed length, so surrounding spaces are not counted;
                // typing "  hi " shows 2/250 even though 5 characters are stored in the field.
                currWords  = charSequence.toString().trim().length();
                counterTextView.setText(String.format("%s/%s", currWords, maxChars));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String answer = editable.toString();
                // Stores the trimmed text, and a blank or whitespace-only reply becomes a null
                // answer value rather than an empty string.
                FeedbackUIModel.Answer ans = FeedbackUIModel.Answer.create(feedbackUIModel().key(), StringUtils.nullIfEmpty(answer.trim()));
                feedbackConfigItem.setAnswer(ans);
                listener().onTextChanged();
            }
        });

        // Restoring happens after the watcher is attached, so setText fires it: the counter shows
        // the restored length, the answer is saved again and the listener is notified.
        FeedbackUIModel.Answer answer = feedbackConfigItem.answer();

        if (answer != null) {
            if (answer.value() != null) {
                inputEditText.setText(answer.value());
            }
        }
    }

    public static FeedbackWidgetFreeText create(Context context, FeedbackUIModel feedbackUIModel,
                                         Listener listener) {
        return new FeedbackWidgetFreeText(context, feedbackUIModel, listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Stops the parent (for example a pager) from taking over touch gestures, so the text
        // field keeps scroll and selection. Returning false lets the touches continue to the
        // children.
        getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
