/*
 * Drives the loading of encounter history: callers push Init and LoadMoreHistory events through
 * send, and one task turns each event into states delivered to a listener on the Android main
 * thread. The events pass through a PublishSubject, which keeps no past events, so receive must be
 * called before send or the event is lost. Each receive call adds another subscription, and each
 * subscription runs the task for every event, so two listeners mean two task runs per event.
 * destroy disposes all of them, and the instance cannot be reused afterwards.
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

/**
 * Class responsible to all business around getting the encounter history.
 */
public class EncounterHistory {

    public interface Listener {
        void send(State state);
    }

    /**
     * The two failure kinds share Error, so a view can read throwable() from either while still
     * telling an initial failure from a load-more failure by class.
     */
    public static abstract class State {

        public static State empty() {
            return new Empty();
        }

        public static State idle(List<TriageHistoryUIModel> historyList) {
            return new Idle(historyList);
        }

        public static State loadingMoreHistory() {
            return new LoadingMoreHistory();
        }

        public static State loadingMoreHistoryFailure(Throwable throwable) {
            return new LoadingMoreHistoryFailure(throwable);
        }

        public static State noMoreHistory(List<TriageHistoryUIModel> historyList) {
            return new NoMoreHistory(historyList);
        }

        public static State initialHistoryFailure(Throwable throwable) {
            return new InitialHistoryFailure(throwable);
        }

        public static State loading() {
            return new Loading();
        }

        public abstract static class Error extends State {
            public final Throwable throwable;

            /**
             * Constructors here are private, so states can only be created inside
             * EncounterHistory, in practice through the factories.
             */
            private Error(Throwable throwable) {
                this.throwable = throwable;
            }

            public Throwable throwable() {
                return throwable;
            }
        }

        public final static class Empty extends State {
            private Empty() {
            }
        }

        public final static class Idle extends State {
            public final List<TriageHistoryUIModel> list;

            private Idle(List<TriageHistoryUIModel> list) {
                this.list = list;
            }

            public List<TriageHistoryUIModel> history() {
                return list;
            }
        }

        public final static class NoMoreHistory extends State {
            public final List<TriageHistoryUIModel> list;

            private NoMoreHistory(List<TriageHistoryUIModel> list) {
                this.list = list;
            }

            public List<TriageHistoryUIModel> history() {
                return list;
            }
        }

        public final static class Loading extends State {
            private Loading() {
            }
        }

        public final static class LoadingMoreHistory extends State {
            private LoadingMoreHistory() {
            }
        }

        public final static class LoadingMoreHistoryFailure extends Error {
            private LoadingMoreHistoryFailure(Throwable throwable) {
                super(throwable);
            }
        }

        public final static class InitialHistoryFailure extends Error {
            private InitialHistoryFailure(Throwable throwable) {
                super(throwable);
            }
        }
    }

    public static abstract class Event {

        public static Event init() {
            return new Init();
        }

        public static Event loadMoreHistory() {
            return new LoadMoreHistory();
        }

        /**
         * Lets a consumer tell the first request from a later page request without naming the Init
         * class.
         */
        public boolean isAnInitialEvent() {
            return this instanceof Init;
        }

        public static final class Init extends Event {
            private Init() {
            }
        }

        public static final class LoadMoreHistory extends Event {
            private LoadMoreHistory() {
            }
        }
    }

    /**
     * One task instance serves as the flatMap function for both event kinds.
     */
    public final EncounterHistoryTask historyTask;

    /**
     * Only subscriptions already made through receive see an event passed to send.
     */
    public final PublishSubject<Event> events = PublishSubject.create();

    public final CompositeDisposable disposables = new CompositeDisposable();

    public EncounterHistory(RxPagerApi pagerApi, PagerSession pagerSession) {
        // The user is read from the session once, here, and stays fixed for the task.
        this.historyTask = new EncounterHistoryTask(pagerApi, pagerSession.user());
    }

    private ObservableSource mergeEvents(Observable<Event> events) {
        // Both branches use flatMap with the same task, so the split by type only filters out
        // other Event subclasses; an Init and a LoadMoreHistory sent close together run
        // concurrently and their states may interleave.
        return Observable.merge(
                events.ofType(Event.Init.class).flatMap(historyTask),
                events.ofType(Event.LoadMoreHistory.class).flatMap(historyTask)
        );
    }

    /**
     * Disposes all subscriptions held by this class.
     */
    public void destroy() {
        // After dispose the composite disposes anything added later at once, so a later receive
        // delivers nothing.
        disposables.dispose();
    }

    public void receive(Listener listener) {
        ObservableTransformer<Event, State> events = observable -> mergeEvents(observable);

        // A task error is only printed, but it still ends this subscription, so the listener gets
        // no states for later events.
        final Disposable disposable = this.events
                .compose(events)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::send, Throwable::printStackTrace);

        this.disposables.add(disposable);
    }

    public void send(Event event) {
        // Emits to every subscription made through receive; with none, the event is dropped.
        this.events.onNext(event);
    }

}
