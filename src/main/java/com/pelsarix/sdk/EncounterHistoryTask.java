/*
 * Turns each encounter-history event into a stream of screen states by fetching one page of triage
 * history at a time. An initial event requests a page dated now, and a load-more event requests
 * the page just before the last encounter seen so far. apiCall records that encounter's timestamp
 * in dateForLastEncounter before each page is mapped, so the cursor moves with every non-empty
 * response. Both paths emit a loading state first, then one state for the page, or a failure state
 * in place of an error.
 */
package com.pelsarix.sdk;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class EncounterHistoryTask implements Function<EncounterHistory.Event, ObservableSource<EncounterHistory.State>> {

    /**
     * Page size sent with every request, and the threshold that load-more uses to decide the
     * history has run out.
     */
    public static final int PAGINATION_LIMIT = 20;

    public final RxPagerApi api;
    public final PagerUser user;

    /**
     * Pagination cursor holding createdAt of the last item of the most recent non-empty page; it
     * stays null until such a page arrives.
     */
    public String dateForLastEncounter;

    public EncounterHistoryTask(RxPagerApi api, PagerUser user) {
        this.api = api;
        this.user = user;
    }

    private void updateLastEncounter(List<TriageHistoryResponse> triageHistoryResponses) {
        // An empty page leaves the cursor unchanged, so a later load-more sends the same request
        // date again.
        if (CollectionUtils.isNotEmpty(triageHistoryResponses)) {
            final TriageHistoryResponse triageHistoryResponse = ListUtils.lastItem(triageHistoryResponses);
            dateForLastEncounter = triageHistoryResponse.createdAt();
        }

    }

    private Observable<List<TriageHistoryResponse>> apiCall(String date) {
        return api.triageHistory(PAGINATION_LIMIT, date)
                .toObservable()
                .doOnNext(this::updateLastEncounter);
    }

    private String dateForInitialRequest() {
        return DateUtils.to(Calendar.getInstance().getTime().getTime());
    }

    private String dateRequestMoreHistory() {
        try {
            final long date = DateUtils.fromString(dateForLastEncounter);
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(date);
            // Stepping back one millisecond makes the next request date earlier than the last
            // loaded encounter; a cursor of 1000 ms yields 999 ms.
            calendar.add(Calendar.MILLISECOND, -1);
            return DateUtils.to(calendar.getTimeInMillis());
        } catch (ParseException e) {
            // A cursor that fails to parse falls back to the current time, the same date an
            // initial request uses.
            return dateForInitialRequest();
        }
    }

    private ObservableSource<EncounterHistory.State> initialApiCall(String date) {
        return apiCall(date)
                .map(this::mapInitialCall)
                .onErrorReturn(EncounterHistory.State::initialHistoryFailure)
                .startWith(EncounterHistory.State.loading());
    }

    private ObservableSource<EncounterHistory.State> loadMoreApiCall(String date) {
        return apiCall(date)
                .map(this::mapLoadMoreHistoryCall)
                .onErrorReturn(EncounterHistory.State::loadingMoreHistoryFailure)
                .startWith(EncounterHistory.State.loadingMoreHistory());
    }

    private EncounterHistory.State mapInitialCall(List<TriageHistoryResponse> triageHistoryResponses) {
        final List<TriageHistoryUIModel> triageHistoryUIModels = new ArrayList<>();
        for (TriageHistoryResponse triageHistoryResponse : triageHistoryResponses) {
            triageHistoryUIModels.add(TriageHistoryUIModel.mapFrom(triageHistoryResponse, user.id()));
        }

        // Only the initial load reports an empty state; an empty load-more page is reported as
        // noMoreHistory instead.
        return CollectionUtils.empty(triageHistoryUIModels)
                ? EncounterHistory.State.empty()
                : EncounterHistory.State.idle(triageHistoryUIModels);
    }

    private EncounterHistory.State mapLoadMoreHistoryCall(List<TriageHistoryResponse> triageHistoryResponses) {
        final List<TriageHistoryUIModel> triageHistoryUIModels = new ArrayList<>();
        for (TriageHistoryResponse triageHistoryResponse : triageHistoryResponses) {
            triageHistoryUIModels.add(TriageHistoryUIModel.mapFrom(triageHistoryResponse, user.id()));
        }

        // A short page ends the history: 12 items gives noMoreHistory with those 12, while exactly
        // 20 gives idle so another load-more can follow.
        final boolean noMoreHistory = CollectionUtils.empty(triageHistoryUIModels) || triageHistoryUIModels.size() < PAGINATION_LIMIT;
        return noMoreHistory
                ? EncounterHistory.State.noMoreHistory(triageHistoryUIModels)
                : EncounterHistory.State.idle(triageHistoryUIModels);
    }

    @Override
    public ObservableSource<EncounterHistory.State> apply(EncounterHistory.Event event) {
        if (event.isAnInitialEvent()) {
            return initialApiCall(dateForInitialRequest());
        } else {
            return loadMoreApiCall(dateRequestMoreHistory());
        }
    }

}
