/*
 * Routes feedback events from the screen to the task that handles them and delivers the resulting
 * states to a listener on the main thread. send pushes an event into a PublishSubject, and receive
 * subscribes a listener to it. Because a PublishSubject keeps no history, events sent before
 * receive is called are lost. Submit events go to the submit task and Config events go to the
 * config task, and their state streams are merged. Init events match neither route and produce no
 * state. Each receive adds one subscription, and destroy disposes all of them together.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.Map;

public final class Feedback {

    /**
     * Entry point for events; every subscriber added by receive sees each event sent after it
     * subscribed.
     */
    public final PublishSubject<Event> events = PublishSubject.create();
    /**
     * Holds every subscription made by receive. Once disposed, any subscription added to it later
     * is disposed at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final SubmitFeedbackTask feedbackTask;
    public final FeedbackConfigTask feedbackConfigTask;

    public Feedback(RxPagerApi api) {
        this.feedbackTask = new SubmitFeedbackTask(api);
        this.feedbackConfigTask = new FeedbackConfigTask(api);
    }

    private ObservableSource buildEventStream(Observable<Event> events) {
        // flatMap starts one task stream per event, so several submits can be in flight together
        // and their states may interleave.
        final Observable submitFeedback = events.ofType(Event.Submit.class).flatMap(feedbackTask);
        final Observable feedbackConfig = events.ofType(Event.Config.class).flatMap(feedbackConfigTask);
        return submitFeedback.mergeWith(feedbackConfig);
    }

    public void destroy() {
        disposables.dispose();
    }

    public void receive(Listener listener) {
        final ObservableTransformer<Event, State> eventStream = events -> buildEventStream(events);
        final Disposable disposable = events
                .compose(eventStream)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::send, Throwable::printStackTrace);

        disposables.add(disposable);
    }

    public void send(Event event) {
        events.onNext(event);
    }

    public interface Listener {

        void send(State state);

    }

    public static abstract class Event {

        public static final class Init extends Event {

        }

        public static final class Submit extends Event {

            public final Map<String, Object> feedbackMap;

            private Submit(Map<String, Object> feedbackMap) {
                this.feedbackMap = feedbackMap;
            }

            public Map<String, Object> feedbackMap() {
                return feedbackMap;
            }
        }

        public static final class Config extends Event {

        }

        public static Event init() {
            return new Event.Init();
        }

        public static Event submit(Map<String, Object> feedbackMap) {
            return new Event.Submit(feedbackMap);
        }

        public static Event config() {
            return new Event.Config();
        }

    }

    public static abstract class State {

        public static final class Loading extends State {

            private Loading() {
            }

        }

        /**
         * Common parent of the two failure states, carrying a message that the screen can show.
         */
        public static abstract class Failed extends State {

            public final String message;

            private Failed(String message) {
                this.message = message;
            }

            public String message() {
                return message;
            }
        }

        public static final class SubmitFeedbackFailed extends Failed {

            private SubmitFeedbackFailed(String message) {
                super(message);
            }
        }

        public static final class ConfigFailed extends Failed {

            private ConfigFailed(String message) {
                super(message);
            }
        }

        public static final class ConfigSuccess extends State {

            public final List<FeedbackUIModel> feedbackUIModels;

            public ConfigSuccess(List<FeedbackUIModel> feedbackUIModels) {
                this.feedbackUIModels = feedbackUIModels;
            }

            public static State.ConfigSuccess create(List<FeedbackUIModel> feedbackUIModels) {
                return new State.ConfigSuccess(feedbackUIModels);
            }

            public List<FeedbackUIModel> feedbackUIModels() {
                return feedbackUIModels;
            }
        }

        public static final class Success extends State {

            private Success() {
            }

        }

        public static State loading() {
            return new Loading();
        }

        public static State submitFeedbackFailed(String message) {
            return new SubmitFeedbackFailed(message);
        }

        public static State configkFailed(String message) {
            return new ConfigFailed(message);
        }

        public static State configSuccess(List<FeedbackUIModel> feedbackUIModels) {
            return ConfigSuccess.create(feedbackUIModels);
        }

        public static State success() {
            return new Success();
        }

    }

}
