/*
 * Forwards every RecyclerView scroll event to the history view, so the view can check whether more
 * encounters need to be requested.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class EncounterHistoryScrollListener extends RecyclerView.OnScrollListener {

    final EncounterHistoryView historyView;

    public EncounterHistoryScrollListener(EncounterHistoryView historyView) {
        this.historyView = historyView;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.historyView.calculateForLoadMore();
    }
}
