/*
 * Lets ViewModelProvider build a FeedbackSurveyViewModel from the original message and the two
 * tasks.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class FeedbackSurveyViewModelFactory(
    private val originalMessage: InputListChatMessage,
    private val feedbackSurveyTask: FeedbackSurveyTask,
    private val answerTask: SendAnswerTask

) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself, and
        // any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(FeedbackSurveyViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return FeedbackSurveyViewModel(
                originalMessage,
                feedbackSurveyTask,
                answerTask
            ) as T
        }
        throw IllegalArgumentException("${FeedbackSurveyViewModel::class.java.name} Not Found")
    }
}
