/*
 * A RecyclerView scroll listener that reruns the given AppointmentsView's load-more check on every
 * scroll callback, relying on that view's own threshold and isLoading guard.
 */
package com.pelsarix.sdk;

import androidx.recyclerview.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
  final AppointmentsView appointmentsView;

  public LoadMoreScrollListener(AppointmentsView appointmentsView) {
    this.appointmentsView = appointmentsView;
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    super.onScrolled(recyclerView, dx, dy);
    appointmentsView.calculateForLoadMore();
  }
}
