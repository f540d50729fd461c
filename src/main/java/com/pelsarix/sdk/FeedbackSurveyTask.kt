/*
 * Fetches the feedback form configuration from the API and turns each config item into a
 * FeedbackUIModel whose answer starts empty, and sends a completed response for a triage id back
 * to the API.
 */
package com.pelsarix.sdk

import java.util.ArrayList

internal class FeedbackSurveyTask(private val api: CoroutinePagerApi) {

    private fun getFeedbackUIModels(feedbackConfigResponse: FeedbackConfigResponse): List<FeedbackUIModel> {
        val feedbackFormConfig = feedbackConfigResponse.feedbackConfigItems()
        val feedbackUIModelList = ArrayList<FeedbackUIModel>()
        for (item: FeedbackConfigResponse.FeedbackConfigItem in feedbackFormConfig) {
            // Items keep the order the API returns them in, and each answer is created with the
            // item's key and a null value, so no option starts out selected.
            val feedbackUIModel = FeedbackUIModel.create(
                item.key(),
                item.name(),
                item.type(),
                item.isRequired,
                item.data(),
                FeedbackUIModel.Answer.create(item.key(), null)
            )
            feedbackUIModelList.add(feedbackUIModel)
        }
        return feedbackUIModelList
    }

    suspend fun feedbackConfig(): List<FeedbackUIModel> {
        val feedbackConfigResponse = api.feedbackConfig()
        return getFeedbackUIModels(feedbackConfigResponse)
    }

    suspend fun rate(triageId: String, response: Map<String, Any?>) {
        api.rate(triageId, response)
    }
}
