/*
 * Drives a visit confirmation screen as a reactive loop: callers push Event objects into a
 * PublishSubject with send(), and receive() turns them into State objects delivered to a Listener.
 * Init combines the payment card, promotion code, triage provider and organization code with
 * Maybe.zip into an Idle state via VisitZipper. Confirm calls the confirm endpoint, and the two
 * Open events map straight to navigation states. The network branches emit Loading first, then
 * Idle, Confirmed or a Failure tagged IN_VISIT or IN_CONFIRM. receive() must subscribe before
 * events are sent.
 */
package com.pelsarix.sdk;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function4;
import io.reactivex.subjects.PublishSubject;

public final class ConfirmVisit {
    public final RxPagerApi rxPagerApi;
    public final PagerUser pagerUser;
    /**
     * Collects every subscription made by receive() so destroy() can cancel them together; once
     * disposed, CompositeDisposable disposes any subscription added later right away.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A hot subject with no replay, so an event sent before any receive() subscription is lost.
     * With several receive() calls, each subscription runs its own pipeline, and every Init
     * triggers one round of API calls per subscriber.
     */
    public PublishSubject<Event> events = PublishSubject.create();

    public ConfirmVisit(RxPagerApi rxPagerApi, PagerUser pagerUser) {
        this.rxPagerApi = rxPagerApi;
        this.pagerUser = pagerUser;
    }

    public interface Listener {
        void send(ConfirmVisit.State state);
    }

    /**
     * Splits the event stream by subclass and merges the four state streams. Because flatMap lets
     * a second Init or Confirm run alongside an earlier one, their states may interleave. Events
     * of any other Event subclass match no branch and are dropped.
     */
    private ObservableSource toStates(Observable<Event> events) {
        return Observable.merge(events.ofType(Event.Init.class).flatMap(new LoadVisitApiCall()),
            events.ofType(Event.Confirm.class).flatMap(new ConfirmVisitApiCall()),
                events.ofType(Event.OpenPayment.class).flatMap(new OpenPayment()),
                events.ofType(Event.OpenPromotionCodes.class).flatMap(new OpenPromotionCodes()));
    }

    public void destroy() {
        disposables.dispose();
    }

    public void receive(ConfirmVisit.Listener listener) {
        ObservableTransformer<Event, State> transformer = eventObservable -> ConfirmVisit.this.toStates(eventObservable);
        // Errors reaching this point are only printed, and an error ends the subscription, so
        // later events on this listener produce no states.
        Disposable disposable = events.compose(transformer)
                .subscribe(listener::send, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    public void send(Event event) {
        events.onNext(event);
    }

    public static final class GetPayment {
        public final RxPagerApi api;

        public GetPayment(RxPagerApi api) {
            this.api = api;
        }

        /**
         * A failed billing call becomes an empty string rather than an error. An empty billing
         * result yields no value, and Maybe.zip then completes without producing any state.
         */
        public Maybe<String> find() {
            return api.billing()
                    .map(BillingResponse::maskedNumber)
                    .onErrorReturn((throwable) -> "");
        }

    }

    public static final class GetOrganizationCode {
        public final RxPagerApi api;
        public final PagerUser pagerUser;
        public GetOrganizationCode(RxPagerApi api, PagerUser pagerUser) {
            this.api = api;
            this.pagerUser = pagerUser;
        }

        /**
         * The code is read from pagerUser when find() is called, not when the Maybe is subscribed.
         */
        public Maybe<String> find() {
            return Maybe.just(pagerUser.organization().code());
        }

    }

    /**
     * Its parameter order must match the source order in LoadVisitApiCall's Maybe.zip: payment,
     * promotion code, triage provider, organization code.
     */
    public class VisitZipper implements Function4<String, String, ProviderTriageResponse, String, State> {
        private VisitZipper() {}

        private ConfirmVisitUIModel map(String paymentMethod,
                                        String promotionCode,
                                        ProviderTriageResponse response,
                                        String organizationCode ) {
            // Joins the provider's names with one space, so first name "A" and last name "B" give
            // "A B". The fees below are converted with String.valueOf, which adds no formatting.
            String doctorName = response.provider().firstName() + " " + response.provider().lastName();
            String price = String.valueOf(response.pricing().teleconsultFee());
            String originalPrice = String.valueOf(response.pricing().visitFee());
            String triageProvider = response.scheduledTime();
            // The specialty is always passed as an empty string.
            String doctorSpecialty = "";
            return new ConfirmVisitUIModel(doctorName, doctorSpecialty, price, originalPrice, triageProvider, paymentMethod, promotionCode, organizationCode);
        }

        @Override
        public State apply(String paymentMethod,
                           String promotionCode,
                           ProviderTriageResponse response,
                           String organizationCode) {
            return ConfirmVisit.State.idle(map(paymentMethod, promotionCode, response, organizationCode));
        }
    }

    public class LoadVisitApiCall implements Function<Event.Init, ObservableSource<State>> {
        private LoadVisitApiCall() {}

        @Override
        public ObservableSource<State> apply(Event.Init init) {
            // Maybe.zip emits only when all four sources emit. An error from any of them, such as
            // a non-404 promotion-code failure, becomes a Failure tagged IN_VISIT with the error's
            // message. startWith puts Loading ahead of the result and emits it at subscription,
            // before the main-thread hop that observeOn applies to later items.
            return Maybe.zip(new GetPayment(ConfirmVisit.this.rxPagerApi).find(),
                    new GetPromoCode(ConfirmVisit.this.rxPagerApi).find(),
                    new GetTriageProvider(ConfirmVisit.this.rxPagerApi).find(init.triageId()),
                    new GetOrganizationCode(ConfirmVisit.this.rxPagerApi, ConfirmVisit.this.pagerUser).find(),
                    new VisitZipper() )
                    .toObservable()
                    .onErrorReturn(throwable -> State.failure(State.Failure.Error.IN_VISIT, throwable.getMessage()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(State.loading());
        }
    }

    /**
     * Action for loading confirmation visit screen
     */
    public static final class GetPromoCode {
        public final RxPagerApi api;
        public GetPromoCode(RxPagerApi api) {
            this.api = api;
        }
        public MaybeSource<String> find() {
            return api.promoCode()
                    .map(PromotionsCodeResponse::code)
                    .onErrorReturn(throwable -> {
                        // Only a 404 whose HttpException is the cause of the received error maps
                        // to an empty code. Any other error is rethrown wrapped in a new
                        // Exception, which makes the zip in LoadVisitApiCall fail.
                        if(throwable.getCause() instanceof HttpException && ((HttpException)throwable.getCause()).response().code() == 404) {
                            return "";
                        } else {
                            throw new Exception(throwable);
                        }
                    });
        }
    }

    /**
     * Action for loading confirmation visit screen
     */
    public static final class GetTriageProvider {
        public final RxPagerApi api;
        public GetTriageProvider(RxPagerApi api) {
            this.api = api;
        }
        public Maybe<ProviderTriageResponse> find(String triageId) {
            return api.triageProvider(triageId)
                    .map(providerTriageResponse -> providerTriageResponse);
        }
    }

    /**
     * Action for Confirming the visit
     */
    public class ConfirmVisitApiCall implements Function<Event.Confirm, ObservableSource<State>> {
        private ConfirmVisitApiCall() {}

        @Override
        public ObservableSource<State> apply(Event.Confirm confirm) {
            // A successful confirm discards the token response and emits Confirmed. A failure is
            // reported through Track with its throwable and then becomes a Failure tagged
            // IN_CONFIRM, so errors from this call do not reach receive().
            return ConfirmVisit.this.rxPagerApi.confirmVisit(confirm.triageId())
                    .map(tokenResponse -> State.confirmed())
                    .onErrorReturn(throwable -> {
                        new Track.Builder(InternalTrackEvent.CONFIRM_VISIT_ACTIVITY_EVENT_ERROR)
                                .withThrowable(throwable)
                                .track();
                        return State.failure(State.Failure.Error.IN_CONFIRM, throwable.getMessage());
                    })
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .startWith(State.loading());
        }
    }


    public class OpenPayment implements Function<Event.OpenPayment, ObservableSource<State.OpenPayment>> {
        private OpenPayment() {}

        @Override
        public ObservableSource<State.OpenPayment> apply(Event.OpenPayment openTermsAndConditions) {
          // Emits one navigation state synchronously without any API call; the event's null
          // triageId is not read.
          return Observable.just(State.openPayment());
        }
    }

    public class OpenPromotionCodes implements Function<Event.OpenPromotionCodes, ObservableSource<State.OpenPromotionCodes>> {
        private OpenPromotionCodes() {}

        @Override
        public ObservableSource<State.OpenPromotionCodes> apply(Event.OpenPromotionCodes openTermsAndConditions) {
            return Observable.just(State.openPromotionCodes());
        }
    }

    /**
     * Every event carries a triageId. Init and Confirm take it from the caller, while
     * openPayment() and openPromotionCodes() pass null.
     */
    public static abstract class Event {
        public final String triageId;

        public Event(String triageId) {
            this.triageId = triageId;
        }

        public String triageId() {
            return triageId;
        }

        public static Event init(String triageId) {
            return new Event.Init(triageId);
        }

        public static Event confirm(String triageId) {
            return new Event.Confirm(triageId);
        }

        public static Event openPayment() {
            return new Event.OpenPayment(null);
        }

        public static Event openPromotionCodes() {
            return new Event.OpenPromotionCodes(null);
        }
        public static final class Init extends Event {
            public Init(String triageId) {
                super(triageId);
            }

        }

        public static final class Confirm extends Event {
            public Confirm(String triageId) {
                super(triageId);
            }
        }

        public static final class OpenPayment extends Event {
            public OpenPayment(String triageId) {
                super(triageId);
            }
        }

        public static final class OpenPromotionCodes extends Event {
            public OpenPromotionCodes(String triageId) {
                super(triageId);
            }
        }

    }

    /**
     * Each concrete state has a private constructor, so code outside ConfirmVisit must use these
     * factories.
     */
    public static abstract class State {

        public static ConfirmVisit.State loading() {
            return new ConfirmVisit.State.Loading();
        }

        public static ConfirmVisit.State idle(ConfirmVisitUIModel confirmVisitUIModel) {
            return new ConfirmVisit.State.Idle(confirmVisitUIModel);
        }

        public static ConfirmVisit.State confirmed() {
            return new ConfirmVisit.State.Confirmed();
        }

        public static ConfirmVisit.State failure(ConfirmVisit.State.Failure.Error error, String message) {
            return new ConfirmVisit.State.Failure(error, message);
        }

        /**
         * Unlike the other factories, this one and openPromotionCodes() return the concrete
         * subclass, which matches the exact state types the OpenPayment and OpenPromotionCodes
         * functions declare.
         */
        public static OpenPayment openPayment() {
            return new OpenPayment();
        }

        public static OpenPromotionCodes openPromotionCodes() {
            return new OpenPromotionCodes();
        }

        public static final class Loading extends ConfirmVisit.State {
            private Loading() {}
        }

        public static final class Idle extends ConfirmVisit.State {
            public final ConfirmVisitUIModel confirmVisitUIModel;

            private Idle(ConfirmVisitUIModel confirmVisitUIModel) {
                this.confirmVisitUIModel = confirmVisitUIModel;
            }

            public ConfirmVisitUIModel confirmVisit() {
                return confirmVisitUIModel;
            }
        }

        public static final class Confirmed extends ConfirmVisit.State {
            private Confirmed() {}
        }

        /**
         * The error value names the step that failed, and message is the throwable's getMessage(),
         * which may be null.
         */
        public static final class Failure extends ConfirmVisit.State {
            public enum Error {
                IN_VISIT, IN_CONFIRM
            }

            public final Error error;
            public final String message;

            private Failure(Error error, String message) {
                this.error = error;
                this.message = message;
            }

            public Error error() {
                return error;
            }

            public String message() {
                return message;
            }
        }

        public static final class OpenPayment extends ConfirmVisit.State {
            private OpenPayment() {}
        }

        public static final class OpenPromotionCodes extends ConfirmVisit.State {
            private OpenPromotionCodes() {}
        }
    }

}
