/*
 * Base view for one feedback question. Subclasses inflate a layout containing the title view, and
 * this class tags that title with the question name, marks it required and reports validity from
 * the model's answer.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

abstract class FeedbackWidget extends LinearLayout {
    private final Context context;
    private final FeedbackUIModel feedbackUIModel;
    private final FeedbackWidget.Listener listener;
    private RequiredTextView title;

    public FeedbackWidget(Context context, FeedbackUIModel feedbackUIModel, FeedbackWidget.Listener listener) {
        super(context);
        this.context = context;
        this.feedbackUIModel = feedbackUIModel;
        this.listener = listener;
        // Both calls run inside this constructor, before any subclass field initializers, so
        // overrides must not rely on subclass fields. init() needs the layout inflated first
        // because it looks up the title view.
        inflateLayout();
        init();
    }

    @NonNull
    public Context context() {
        return this.context;
    }

    @NonNull
    public FeedbackUIModel feedbackUIModel() {
        return this.feedbackUIModel;
    }

    public abstract void inflateLayout();

    public void init() {
        this.title = findViewById(ResourceIds.id.feedback_widget_title);
        this.title.setTag(this.feedbackUIModel.name());
        if (this.feedbackUIModel.isRequired()) {
            this.title.setRequired(true);
        }
    }

    /**
     * Valid when the question is optional, or when an answer with a non-null value exists. An
     * empty string still counts as answered.
     */
    public boolean isValid() {
        return !this.feedbackUIModel.isRequired() || (this.feedbackUIModel.answer() != null && this.feedbackUIModel.answer().value() != null);
    }

    @NonNull
    public FeedbackWidget.Listener listener() {
        return this.listener;
    }

    public void renderTitle(@ColorRes int colorId) {
        title().requiredColor(colorId);
    }

    @NonNull
    public RequiredTextView title() {
        return this.title;
    }

    public interface Listener {
        void onTextChanged();

        void onValueSelected(@NonNull FeedbackUIModel feedbackUIModel);
    }
}
