/*
 * A spinner feedback widget whose options are the model's data values exactly as given, with no
 * relabelling, and its private constructor means instances come only from create.
 */
package com.pelsarix.sdk

import android.content.Context
import kotlin.jvm.JvmStatic

internal class FeedbackWidgetPicker private constructor(
    context: Context,
    feedbackUIModel: FeedbackUIModel,
    listener: FeedbackWidget.Listener
) : FeedbackSpinnerWidget(context, feedbackUIModel, listener) {

    override fun createValues(): List<FeedbackUIModel.Value> {
        return feedbackUIModel().data().values()
    }

    companion object {
        @JvmStatic
        fun create(
            context: Context,
            feedbackUIModel: FeedbackUIModel,
            listener: FeedbackWidget.Listener
        ): FeedbackWidgetPicker {
            return FeedbackWidgetPicker(context, feedbackUIModel, listener)
        }
    }
}
