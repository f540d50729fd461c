/*
 * A spinner feedback widget for rating questions that shows the model's values and appends the min
 * and max titles to the first and last options.
 */
package com.pelsarix.sdk

import android.content.Context
import java.util.ArrayList
import kotlin.jvm.JvmStatic

internal class FeedbackWidgetRating private constructor(
    context: Context,
    feedbackUIModel: FeedbackUIModel,
    listener: FeedbackWidget.Listener
) : FeedbackSpinnerWidget(context, feedbackUIModel, listener) {

    private fun concat(value: FeedbackUIModel.Value, indicator: String): FeedbackUIModel.Value {
        // The key is copied unchanged, so only the displayed title differs.
        return FeedbackUIModel.Value(value.key(), value.title() + " - " + indicator)
    }

    override fun createValues(): List<FeedbackUIModel.Value> {
        // The values are copied into a new list, so replacing entries below leaves the model's own
        // list untouched.
        val values = ArrayList<FeedbackUIModel.Value>()
        values.addAll(feedbackUIModel().data().values())
        // Label the lowest and highest options with their titles, when there is a range
        if (values.size > 1) {
            val min = feedbackUIModel().data().minValueTitle()
            if (min != null) {
                values[0] = concat(values[0], min)
            }

            val max = feedbackUIModel().data().maxValueTitle()
            if (max != null) {
                values[values.size - 1] = concat(values[values.size - 1], max)
            }
        }

        return values
    }

    companion object {
        @JvmStatic
        fun create(
            context: Context,
            feedbackUIModel: FeedbackUIModel,
            listener: FeedbackWidget.Listener
        ): FeedbackWidgetRating {
            return FeedbackWidgetRating(context, feedbackUIModel, listener)
        }
    }
}
