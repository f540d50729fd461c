/*
 * Scroll listener that drives paging by reading and writing ChatListView's package-visible fields
 * directly. On each scroll it refreshes the bottom state and the item counts. It requests older
 * items once the last position comes into view and sets isLoading so that the request is not
 * repeated until setLoaded clears it.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ChatListScrollListener extends RecyclerView.OnScrollListener {

    final ChatListView listView;

    public ChatListScrollListener(ChatListView listView) { this.listView = listView; }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        listView.notifyIfBottom();
        listView.totalItemCount = listView.layout.getItemCount();
        listView.lastVisibleItem = listView.layout.findLastVisibleItemPosition();

        // With totalItemCount 20 and lastVisibleItem 19, 20 <= 20 fires onLoadMore once and sets
        // isLoading.
        if (!listView.isLoading && listView.totalItemCount <= (listView.lastVisibleItem + 1)) {
            if (listView.scrollCallback != null) {
                listView.scrollCallback.onLoadMore();
            }
            listView.isLoading = true;
        }
    }
}
