/*
 * Loads the feedback form definition and turns it into form states. The call runs on the io
 * scheduler. Each config item becomes a FeedbackUIModel with an answer keyed by the item key and
 * no value yet. The stream emits loading first, then either configSuccess with the models or
 * configkFailed with the error message.
 */
package com.pelsarix.sdk;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackConfigTask implements Function<Feedback.Event.Config, ObservableSource<? extends Feedback.State>> {

    public final RxPagerApi api;

    public FeedbackConfigTask(RxPagerApi api) {
        this.api = api;
    }

    /**
     * Keeps the server's item order, and an empty item list yields an empty model list rather than
     * a failure.
     */
    private List<FeedbackUIModel> map(FeedbackConfigResponse feedbackConfigResponse) {
        final List<FeedbackConfigResponse.FeedbackConfigItem> items = feedbackConfigResponse.feedbackConfigItems();
        final List<FeedbackUIModel> feedbackUIModels = new ArrayList<>();
        for (FeedbackConfigResponse.FeedbackConfigItem item : items) {
            final FeedbackUIModel feedbackUIModel =
                    FeedbackUIModel.create(
                            item.key(),
                            item.name(),
                            item.type(),
                            item.isRequired(),
                            item.data(),
                            FeedbackUIModel.Answer.create(
                                    item.key(),
                                    null
                            )
                    );

            feedbackUIModels.add(feedbackUIModel);
        }

        return feedbackUIModels;
    }

    @Override
    public ObservableSource<? extends Feedback.State> apply(Feedback.Event.Config config) {
        return api.feedbackConfig()
                .subscribeOn(Schedulers.io())
                .map(this::map)
                .map(Feedback.State::configSuccess)
                .onErrorReturn(error -> {
                    return Feedback.State.configkFailed(error.getMessage());
                })
                .toObservable()
                .startWith(Feedback.State.loading());
    }
}
