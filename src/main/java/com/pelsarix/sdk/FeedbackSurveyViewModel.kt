/*
 * Drives the feedback survey screen. Creating the model loads the form through FeedbackSurveyTask
 * right away, and submitFeedback sends the rating, records a tracking event and posts the feedback
 * text as an answer to the original chat message. Screen state goes out through LiveData: a
 * loading flag, the loaded models, a full-screen error for load failures, and one-shot Events for
 * a submit error dialog or the updated message.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class FeedbackSurveyViewModel(
    private val originalChatMessage: InputListChatMessage,
    private val feedbackSurveyTask: FeedbackSurveyTask,
    private val sendAnswerTask: SendAnswerTask
) : ScopedViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _surveyContent = MutableLiveData<List<FeedbackUIModel>>()
    val surveyContent: LiveData<List<FeedbackUIModel>> = _surveyContent

    private val _isFullscreenError = MutableLiveData<Throwable?>()
    val isFullscreenError: LiveData<Throwable?> = _isFullscreenError

    private val _showErrorDialog = MutableLiveData<Event<Throwable>>()
    val showErrorDialog: LiveData<Event<Throwable>> = _showErrorDialog

    private val _updateMessageWithAnswer = MutableLiveData<Event<ChatMessage>>()
    val updateMessageWithAnswer: LiveData<Event<ChatMessage>> = _updateMessageWithAnswer

    init {
        fetchFeedbackContent()
    }

    fun fetchFeedbackContent() {
        _isLoading.value = true
        // Clearing the previous error means a retry replaces the error screen with the loading
        // state.
        _isFullscreenError.value = null

        viewModelScope.launch {
            try {
                val feedbackSurveyContent = feedbackSurveyTask.feedbackConfig()
                _isLoading.value = false
                _surveyContent.value = feedbackSurveyContent
            } catch (error: Throwable) {
                // Let cancellation propagate instead of reporting it as an error
                ensureActive()
                _isLoading.value = false
                _isFullscreenError.value = error
            }
        }
    }

    fun submitFeedback(feedbackMessage: String, response: Map<String, Any?>) {
        _isLoading.value = true
        _isFullscreenError.value = null

        viewModelScope.launch {
            try {
                // These steps run in order and each one suspends, so if rating fails, no tracking
                // event is recorded and no answer is posted.
                feedbackSurveyTask.rate(originalChatMessage.triageId(), response)
                Tracker.event(TrackEvent.FEEDBACK_VISIT_RATED).track()
                val answerBody: AnswerMessageBody =
                    AnswerMessageBody.answer("feedback", feedbackMessage, originalChatMessage.id())
                val updatedMessage =
                    sendAnswerTask.postAnswer(answerBody, originalChatMessage) as ChatMessage
                _updateMessageWithAnswer.value = Event(updatedMessage)
            } catch (error: Throwable) {
                // Let cancellation propagate instead of reporting it as an error
                ensureActive()
                _isLoading.value = false
                // Submit failures use a one-shot dialog event instead of the full-screen error, so
                // surveyContent keeps the loaded form.
                _showErrorDialog.value = Event(error)
            }
        }
    }
}
