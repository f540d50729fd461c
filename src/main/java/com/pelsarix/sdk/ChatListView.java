/*
 * RecyclerView for a chat transcript, laid out in reverse so position 0 is drawn at the bottom and
 * higher positions stack above it. Widgets registered through add(ChatWidget) provide the view
 * types and view holders. Every batch added to ChatMessagesAdapter rebuilds the whole list: date
 * and loading rows are stripped, the new messages are merged with the old ones, the result is
 * sorted, grouping flags are set and date rows are inserted. A data observer switches between the
 * list and the empty view and announces new first messages for accessibility. A scroll listener
 * reports whether the bottom is in view and asks for more items near the end, held off by
 * isLoading until setLoaded.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class ChatListView extends RecyclerView {

    final LinearLayoutManager layout;
    /**
     * How close to the end the last visible position must be to trigger loading; 1 means only when
     * the last item itself is visible.
     */
    private final int visibleThreshold = 1;
    private final ChatMessagesAdapter adapter;
    ScrollCallback scrollCallback;
    int lastVisibleItem;
    int totalItemCount;
    /**
     * Set when onLoadMore fires so scrolling does not request again; only setLoaded clears it.
     */
    boolean isLoading;
    private View emptyView;
    private AutoScrollCallback autoScrollCallback;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ChatMessagesAdapter();
        // getItemId returns the plain position, so the ids are not declared stable.
        adapter.setHasStableIds(false);
        setAdapter(adapter);
        setHasFixedSize(false);
        layout = new LinearLayoutManager(getContext());
        // Reversed, so position 0 (the latest message) is drawn at the bottom.
        layout.setReverseLayout(true);
        setLayoutManager(layout);

        // Date rows are reported as headers to HeaderItemDecoration through checkPositionIsHeader.
        addItemDecoration(new HeaderItemDecoration(this, false, this::checkPositionIsHeader));
        setItemAnimator(null);
        addScrollListener();
        // Must follow setAdapter, because it registers on the current adapter and does nothing
        // when there is none.
        addObserverChanges();
    }

    public void add(ChatWidget<?> widget) {
        // Registration order matters: each widget is stored under the next integer key, and that
        // key becomes its view type.
        adapter.add(widget);
    }

    public void emptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void hideLoading() {
        // Posted so the adapter change runs later on the UI thread's queue rather than inside the
        // caller's current call.
        post(() -> this.adapter.hideLoading());
    }

    public void markLoading(String localId) {
        // Looks the message up by safeIdentifier and changes only a StateMessage; an unknown id is
        // ignored.
        adapter.changeErrorState(localId, StateMessage.State.LOADING);
    }

    public void markWithError(String localId) {
        adapter.changeErrorState(localId, StateMessage.State.ERROR);
    }

    public void moveToLastMessage() {
        // Position 0 is the newest message at the bottom; scrolls only when it is not already the
        // first visible item.
        if (layout.findFirstVisibleItemPosition() != 0) {
            smoothScrollToPosition(0);
        }
    }

    public void onAutoScrollCalled(AutoScrollCallback callback) {
        autoScrollCallback = callback;
    }

    public void remove(ChatMessage message) {
        adapter.remove(message);
    }

    public void scrollCallback(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public void setLoaded() {
        isLoading = false;
    }

    public void show(ChatMessage message) {
        adapter.add(message);
    }

    public void show(List<ChatMessage> messages) {
        // An empty list is skipped here, so the adapter's empty branch, which resets the
        // announcement placeholder, is never reached from this method.
        if (messages.size() > 0) {
            adapter.add(messages);
        }
    }

    public void showLoading() {
        post(() -> this.adapter.showLoading());
    }

    public void update(ChatMessage message) {
        adapter.update(message);
    }

    private void addObserverChanges() {
        if (getAdapter() != null) {
            // Inserts and full changes both update the empty view and announce; removals only
            // update the empty view.
            getAdapter().registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    showEmptyView();
                    makeAnnouncement();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    showEmptyView();
                    makeAnnouncement();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    showEmptyView();
                }
            });
        }
    }

    private void addScrollListener() {
        // Same trigger as ChatListScrollListener but with visibleThreshold; with 20 items and last
        // visible 19, 20 <= 20 fires onLoadMore once.
        setOnScrollChangeListener((OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            notifyIfBottom();
            totalItemCount = layout.getItemCount();
            lastVisibleItem = layout.findLastVisibleItemPosition();
            if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (scrollCallback != null) {
                    scrollCallback.onLoadMore();
                }
                isLoading = true;
            }
        });
    }

    private boolean checkPositionIsHeader(int position) {
        // Bounds are checked so the decoration may ask about any position, including NO_POSITION,
        // without an exception.
        return position >= 0
                && position < adapter.messages.size()
                && adapter.messages.get(position).modelClass() == DateWidget.class;
    }

    private void makeAnnouncement() {
        // The first call only records a placeholder and announces nothing
        if (adapter.accessibilityFirstMessages == null) {
            adapter.accessibilityFirstMessages = new EmptyChatMessage();
            return;
        }

        // A new first message that differs from the stored reference and is not the loading row
        // becomes the new reference. Only received messages with a resource id of 0 or more are
        // spoken.
        if (adapter.messages.size() > 0) {
            ChatMessage newFirstMessage = adapter.messages.get(0);

            if (!newFirstMessage.equals(adapter.accessibilityFirstMessages) && !(newFirstMessage instanceof LoadingChatMessage)) {
                adapter.accessibilityFirstMessages = newFirstMessage;
                if (newFirstMessage instanceof ReceivedChatMessage) {
                    int messageId = ((ReceivedChatMessage) newFirstMessage).announcementMessageResId();
                    if (messageId > -1) {
                        String message = getResources().getString(messageId);
                        AccessibilityUtils.makeAccessibilityAnnouncement(getContext(), message);
                    }
                }
            }
        }
    }

    final void notifyIfBottom() {
        // Does nothing when no callback is set or no item is visible; position 0 being first
        // visible means the newest message is on screen.
        if (autoScrollCallback != null && layout.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION) {
            boolean isBottom = layout.findFirstVisibleItemPosition() == 0;

            if (isBottom) {
                autoScrollCallback.onBottom(true);
            } else {
                autoScrollCallback.onBottom(false);
            }
        }
    }

    private void showEmptyView() {
        if (emptyView != null && getAdapter() != null) {
            // Shows exactly one of the list and the empty view, based on the adapter's item count.
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
        }
    }

    public interface AutoScrollCallback {
        void onBottom(boolean isBottom);
    }

    public interface ScrollCallback {
        void onLoadMore();
    }

    /**
     * Holds the rendered rows, date and loading rows included; the messages list is the single
     * source for counts, view types and binding.
     */
    public static final class ChatMessagesAdapter extends RecyclerView.Adapter {

        /**
         * One shared loading row, so that showLoading and hideLoading can find it again with
         * contains and remove.
         */
        private final LoadingChatMessage loadingWidget = new LoadingChatMessage();
        private final List<ChatMessage> messages = new LinkedList<>();
        /**
         * Keys are the view types handed out in registration order.
         */
        private final SparseArray<ChatWidget<?>> modelsType = new SparseArray<>();
        /**
         * Reference used by makeAnnouncement to detect a new first message; null until the first
         * change, after which it holds a real message or an EmptyChatMessage placeholder.
         */
        private ChatMessage accessibilityFirstMessages = null;

        private ChatMessagesAdapter() { }

        public void add(ChatMessage message) {
            this.add(Collections.singletonList(message));
        }

        public void add(ChatWidget<?> model) {
            // Keys run 0, 1, 2 and so on with no removals, so the current size is the next free
            // key.
            int index = modelsType.size();
            modelsType.put(index, model);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((ChatWidget.ViewHolder) holder, position);
        }

        public void onBindViewHolder(final ChatWidget.ViewHolder holder, int position) {
            holder.bind(messages.get(position));
        }

        @Override
        public ChatWidget.ViewHolder<?> onCreateViewHolder(final ViewGroup parent, int viewType) {
            ChatWidget<?> widget = modelsType.get(viewType);
            return widget.create(parent);
        }

        /**
         * Full rebuild, then one notifyDataSetChanged. Example: existing [m2, date] plus new [m3]
         * gives the cleaned lists [m2] and [m3], merged as [m3, m2], then sorted, grouped and
         * given date rows. Any loading row is dropped by the rebuild.
         */
        public void add(List<ChatMessage> messages) {
            if (!messages.isEmpty()) {
                List<ChatMessage> messagesCleaned = removeDatesAndLoading(this.messages);
                List<ChatMessage> newMessageCleaned = removeDatesAndLoading(messages);
                List<ChatMessage> merged = merge(newMessageCleaned, messagesCleaned);
                Collections.sort(merged);
                List<ChatMessage> grouped = groupMessages(merged);
                List<ChatMessage> result = addDatesTo(grouped);

                this.messages.clear();
                this.messages.addAll(result);
                if (this.accessibilityFirstMessages == null) {
                    this.accessibilityFirstMessages = this.messages.get(0);
                }

                notifyDataSetChanged();
            } else {
                // Empty input leaves the rows unchanged and only resets the announcement reference
                // to a placeholder.
                this.accessibilityFirstMessages = new EmptyChatMessage();
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            ChatMessage message = messages.get(position);

            // Linear scan over the registered widgets for the first whose class equals the
            // message's modelClass; returns -1 when none matches.
            for (int i = 0; i < modelsType.size(); i++) {
                ChatWidget<?> widget = modelsType.get(i);
                if (widget.getClass() == message.modelClass()) {
                    // Because the keys are dense 0..n-1, the index that indexOfValue finds equals
                    // the key i.
                    return modelsType.indexOfValue(widget);
                }
            }

            return -1;
        }

        public void remove(ChatMessage message) {
            int position = findPositionForMessage(message);
            if (position >= 0) {
                // remove(Object) drops the first equal element, the same one
                // findPositionForMessage located.
                messages.remove(message);
                notifyItemRemoved(position);
            }
        }

        public void update(ChatMessage message) {
            int position = findPositionForMessage(message);
            if (position >= 0) {
                ChatMessage newMessage = message;

                // A mergeable update is combined with the stored version instead of replacing it
                // outright.
                if (message instanceof MergeableMessage) {
                    ChatMessage existingMessage = messages.get(position);
                    MergeableMessage mergeableMessage = (MergeableMessage) message;
                    newMessage = mergeableMessage.merge(existingMessage);
                }

                messages.set(position, newMessage);
                // The message is passed as the change payload, so the row can rebind in part
                // rather than being recreated.
                notifyItemChanged(position, newMessage);
            }
        }

        /**
         * Appends a DateChatMessage after the last message of each run sharing a day and after the
         * final message; a higher position is drawn above in the reversed layout. Example: days A,
         * A, B give [A1, A2, dateA, B1, dateB].
         */
        private List<ChatMessage> addDatesTo(List<ChatMessage> chatMessages) {
            LinkedList<ChatMessage> messages = new LinkedList<>();

            for (int i = 0; i < chatMessages.size(); i++) {
                ChatMessage currentMessage = chatMessages.get(i);
                String currentMessageDate = LocalDateUtils.dateDay(new Date(currentMessage.time()));
                // At the last index the next message is the message itself, so the days always
                // match there and the index check adds the final date row.
                int nextMessagePosition = i >= chatMessages.size() - 1 ? chatMessages.size() - 1 : i + 1;
                ChatMessage nextMessage = chatMessages.get(nextMessagePosition);
                String nextMessageDate = LocalDateUtils.dateDay(new Date(nextMessage.time()));

                messages.add(currentMessage);

                if (!currentMessageDate.equals(nextMessageDate) || i == chatMessages.size() - 1) {
                    // The date row reuses the id and time of the message it follows.
                    DateChatMessage dateMessage = new DateChatMessage(currentMessage.id(), currentMessageDate, currentMessage.time());
                    messages.add(dateMessage);
                }
            }

            return messages;
        }

        private void changeErrorState(String localId, StateMessage.State state) {
            int position = findPositionForMessageId(localId);
            if (position >= 0) {
                ChatMessage message = messages.get(position);

                if (message instanceof StateMessage) {
                    StateMessage stateMessage = (StateMessage) message;
                    // The state is changed on the stored object itself; the set and notify make
                    // the row rebind with it as payload.
                    stateMessage.setState(state);
                    messages.set(position, message);
                    notifyItemChanged(position, message);
                }
            }
        }

        private int findPositionForMessage(ChatMessage message) {
            for (int i = 0; i < this.messages.size(); i++) {
                if (this.messages.get(i).equals(message)) {
                    return i;
                }
            }

            return -1;
        }

        private int findPositionForMessageId(String localId) {
            for (int i = 0; i < this.messages.size(); i++) {
                if (this.messages.get(i).safeIdentifier().equals(localId)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * A GroupingMessage is marked grouped when isSameGroupAs returns true for the
         * GroupingMessage just before it. Any other row in between resets previous to null and
         * breaks the chain, and the first message is compared with null.
         */
        private List<ChatMessage> groupMessages(List<ChatMessage> chatMessages) {
            LinkedList<ChatMessage> messages = new LinkedList<>();
            GroupingMessage previous = null;

            for (int i = 0; i < chatMessages.size(); i++) {
                ChatMessage current = chatMessages.get(i);

                if (current instanceof GroupingMessage) {
                    GroupingMessage currentGrouping = (GroupingMessage) current;
                    currentGrouping.setGrouped(currentGrouping.isSameGroupAs(previous));
                    previous = currentGrouping;
                } else {
                    previous = null;
                }

                messages.add(current);
            }

            return messages;
        }

        private void hideLoading() {
            // An empty list holds no loading row, so there is nothing to remove and nothing to
            // notify.
            if (!messages.isEmpty()) {
                this.messages.remove(loadingWidget);
                notifyDataSetChanged();
            }
        }

        /**
         * New messages come first and win over equal old ones; old messages not present are
         * appended after them, since sorting follows later.
         */
        private List<ChatMessage> merge(List<ChatMessage> newMessages, List<ChatMessage> oldMessages) {
            List<ChatMessage> messages = new LinkedList<>(newMessages);

            for (ChatMessage oldMessage : oldMessages) {
                if (!messages.contains(oldMessage)) {
                    messages.add(oldMessage);
                } else if (oldMessage instanceof MergeableMessage) {
                    int oldMessageIndex = messages.indexOf(oldMessage);

                    if (oldMessageIndex != -1) {
                        ChatMessage newMessage = messages.get(oldMessageIndex);

                        if (newMessage != null) {
                            messages.set(oldMessageIndex, ((MergeableMessage) newMessage).merge(oldMessage));
                        }
                    }
                }
            }

            return messages;
        }

        private List<ChatMessage> removeDatesAndLoading(List<ChatMessage> chatMessages) {
            // Date and loading rows are regenerated or re-added later, so the rebuild starts from
            // real messages only.
            List<ChatMessage> messages = new ArrayList<>(chatMessages.size());

            for (ChatMessage chatMessage : chatMessages) {
                if (!(chatMessage instanceof DateChatMessage) && !(chatMessage instanceof LoadingChatMessage)) {
                    messages.add(chatMessage);
                }
            }

            return messages;
        }

        private void showLoading() {
            if (!this.messages.contains(loadingWidget)) {
                // Appended at the highest position, which the reversed layout draws at the top,
                // the end where older items are loaded.
                this.messages.add(this.messages.size(), loadingWidget);
                notifyDataSetChanged();
            }
        }
    }
}
