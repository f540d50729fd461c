/*
 * Turns a feedback submit event into feedback states: loading first, then the current triage is
 * fetched and the event's feedback map is sent through the rating task, ending in success or
 * failure.
 */
package com.pelsarix.sdk;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class SubmitFeedbackTask implements Function<Feedback.Event.Submit, ObservableSource<? extends Feedback.State>> {

    public final RateFeedbackTask rateTask;
    public final RxPagerApi api;
    public final Function<Boolean, Feedback.State> success = result -> Feedback.State.success();
    public final Function<Throwable, Feedback.State> error = throwable
            -> Feedback.State.submitFeedbackFailed(throwable.getMessage());

    public SubmitFeedbackTask(RxPagerApi api) {
        this.api = api;
        rateTask = new RateFeedbackTask(api);
    }

    @Override
    public ObservableSource<? extends Feedback.State> apply(Feedback.Event.Submit event) {
        // onErrorReturn turns a failure at any step, the triage lookup or the send, into a failed
        // state with the exception message, so subscribers get a state rather than an error.
        return api.currentTriage()
                .flatMap(rateTask.send(event.feedbackMap()))
                .map(success)
                .onErrorReturn(error)
                .toObservable()
                .startWith(Feedback.State.loading());
    }
}
