package com.pelsarix.sdk;

import android.content.Context;

/**
 * Makes the widget of a feedback question from its type.
 */
final class FeedbackWidgetFactory {

    static final String TYPE_RATING = "rating";
    static final String TYPE_PICKER = "picker";

    private FeedbackWidgetFactory() {
    }

    /**
     * A rating or a picker gets a spinner of its values; any other question takes free text.
     */
    static FeedbackWidget create(Context context, FeedbackUIModel feedbackUIModel, FeedbackWidget.Listener listener) {
        switch (feedbackUIModel.type()) {
            case TYPE_RATING:
                return FeedbackWidgetRating.create(context, feedbackUIModel, listener);
            case TYPE_PICKER:
                return FeedbackWidgetPicker.create(context, feedbackUIModel, listener);
            default:
                return FeedbackWidgetFreeText.create(context, feedbackUIModel, listener);
        }
    }
}
