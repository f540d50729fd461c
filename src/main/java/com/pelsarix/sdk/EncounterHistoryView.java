/*
 * Shows a paged list of past encounters and asks its owner for more as the user nears the end.
 * Scrolling runs calculateForLoadMore, which fires ScrollCallback.onLoadMore and then blocks
 * further requests until setLoaded() is called. The owner passes the whole accumulated list to
 * show(), which appends only the new tail to the adapter. showLoading() and hideLoading() add or
 * remove a trailing loading row, and a tap on a row is turned into that encounter's id for the
 * selection listener.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

final class EncounterHistoryView extends SDKBaseRecyclerView {

    /**
     * How close, in rows, the last visible row may get to the end of the list before more data is
     * requested.
     */
    private static final int VISIBLE_THRESHOLD = 5;

    private Adapter adapter;
    private ImageDownloader downloader;
    /**
     * True from the moment a load is requested until setLoaded() is called. This stops repeated
     * scroll events from requesting the same page again.
     */
    private boolean isLoading;
    private LinearLayoutManager layoutManager;
    private ScrollCallback scrollCallback;
    private EncounterHistorySelectedListener encounterHistorySelectedListener;

    public EncounterHistoryView(Context context) {
        this(context, null);
    }

    public EncounterHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EncounterHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        // The literal 1 is the vertical orientation constant, so a divider is drawn between
        // stacked rows.
        addItemDecoration(new DividerItemDecoration(getContext(), 1));
        addScrollListener();
        this.adapter = new Adapter();
        this.adapter.setHasStableIds(false);
        this.adapter.bind(this.downloader);
        // Clicks arrive as adapter positions. The listener turns a position into the encounter id
        // through the adapter, and does nothing when no selection listener is set.
        this.adapter.setPositionListener(new ItemHolder.PositionListener() {
            @Override
            public void onPosition(int position) {
                if (encounterHistorySelectedListener != null) {
                    String encounterId = adapter.itemByPosition(position).getId();
                    encounterHistorySelectedListener.onSelected(encounterId);
                }
            }
        });
        setAdapter(this.adapter);
    }

    private void addScrollListener() {
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                calculateForLoadMore();
            }
        });
    }

    /**
     * Fires when the last visible row is within VISIBLE_THRESHOLD of the item count. With 20 items
     * and row 15 last visible, 20 <= 15 + 5 triggers a load; with row 14 visible it does not. It
     * fires at most once per load cycle, because isLoading stays true until setLoaded().
     */
    final void calculateForLoadMore() {
        int itemCount = this.layoutManager.getItemCount();
        int lastVisibleItem = this.layoutManager.findLastVisibleItemPosition();
        if (!this.isLoading && itemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
            if (this.scrollCallback != null) {
                this.scrollCallback.onLoadMore();
            }
            // Set even when no callback is registered, so a callback added later will not fire
            // until setLoaded() is called.
            this.isLoading = true;
        }
    }

    private void registerImageDownloader(ImageDownloader downloader) {
        this.downloader = downloader;
    }

    /**
     * Posted, so the adapter change runs later from the view's message queue instead of directly
     * in the caller's frame.
     */
    public void hideLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                adapter.hideLoading();
            }
        });
    }

    public void setEncounterHistorySelectedListener(@Nullable EncounterHistorySelectedListener listener) {
        this.encounterHistorySelectedListener = listener;
    }

    public void setLoaded() {
        this.isLoading = false;
    }

    public void setScrollCallback(@Nullable ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }


    /**
     * Expects the full list received so far, not just the newest page. With 10 rows already held
     * and a 25-item list, only items 10 to 24 are appended. An empty list is ignored, and a list
     * shorter than what the adapter holds makes subList throw.
     */
    public void show(List<EncounterHistoryUIModel> list) {
        if (list.isEmpty()) return;
        List<EncounterHistoryUIModel> encounterHistoryUIModels = list.subList(this.adapter.encounterHistoryUIModels.size(), list.size());
        this.adapter.add(encounterHistoryUIModels);
    }


    public void showLoading() {
        post(new Runnable() {
            @Override
            public void run() {
                adapter.showLoading();
            }
        });
    }

    /**
     * Holds the encounter rows plus an optional trailing loading row, which is counted only while
     * showLoadingMore is true.
     */
    public static final class Adapter extends RecyclerView.Adapter {
        private static final int VIEW_TYPE_ITEM = 0;
        private static final int VIEW_TYPE_LOADING = 1;
        private List<EncounterHistoryUIModel> encounterHistoryUIModels;
        private ImageDownloader imageDownloader;
        private boolean showLoadingMore;
        private ItemHolder.PositionListener positionListener;

        private Adapter() {
            this.encounterHistoryUIModels = new ArrayList<>();
            this.showLoadingMore = false;
        }

        private void bindItemViewHolder(ItemHolder holder, int i) {
            holder.setListener(this.positionListener);
            holder.triageHistory(this.encounterHistoryUIModels.get(i));
        }

        private void bindLoadingViewHolder(LoadingViewHolder holder, int i) {
            // The loading row is made visible (0 is View.VISIBLE) only beyond position 1 and only
            // while loading is shown. Otherwise it is set to View.INVISIBLE (4), so it still keeps
            // its space.
            boolean showHolder = i > 1 && this.showLoadingMore;
            holder.changeVisibility(showHolder ? 0 : 4);
        }

        private void hideLoading() {
            if (!this.showLoadingMore) {
                return;
            }
            this.showLoadingMore = false;
            // Once the flag is cleared, getItemCount() equals the number of rows, which is exactly
            // the index the loading row had. With 10 rows, position 10 is removed.
            notifyItemRemoved(getItemCount());
        }

        private void showLoading() {
            if (this.showLoadingMore) {
                return;
            }
            this.showLoadingMore = true;
            // With the flag set, getItemCount() is rows + 1, so subtracting one points at the new
            // last slot. With 10 rows, position 10 is inserted. The early return above prevents
            // inserting it twice.
            notifyItemInserted(getItemCount() - 1);
        }

        public void add(List<EncounterHistoryUIModel> items) {
            this.encounterHistoryUIModels.addAll(items);
            // Redraws every row instead of announcing a ranged insert.
            notifyDataSetChanged();
        }

        public void bind(ImageDownloader imageDownloader) {
            this.imageDownloader = imageDownloader;
        }


        @Override
        public int getItemCount() {
            return this.showLoadingMore ? this.encounterHistoryUIModels.size() + 1 : this.encounterHistoryUIModels.size();
        }


        /**
         * Ids are simply positions and stable ids are off, so an id says nothing about which
         * encounter a row holds after changes.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Any position past the encounter rows, or any position at all when there are no rows, is
         * treated as the loading row.
         */
        @Override
        public int getItemViewType(int position) {
            return position < this.encounterHistoryUIModels.size() && CollectionUtils.isNotEmpty(encounterHistoryUIModels)
                    ? VIEW_TYPE_ITEM : VIEW_TYPE_LOADING;
        }


        public EncounterHistoryUIModel itemByPosition(int position) {
            return this.encounterHistoryUIModels.get(position);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);

            switch (viewType) {
                case VIEW_TYPE_ITEM:
                    bindItemViewHolder((ItemHolder) holder, position);
                    return;

                case VIEW_TYPE_LOADING:
                    bindLoadingViewHolder((LoadingViewHolder) holder, position);
                    return;
                default:
                    throw new IllegalStateException("Unsupported View type");
            }
        }


        /**
         * The int received here is the view type returned by getItemViewType, whatever its
         * parameter is called.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {

            switch (position) {
                case VIEW_TYPE_ITEM: {
                    return ItemHolder.create(parent, this.imageDownloader);
                }
                case VIEW_TYPE_LOADING: {
                    return LoadingViewHolder.create(parent);
                }
                default: {
                    throw new IllegalStateException("Unsupported View type");
                }
            }
        }

        public void setPositionListener(ItemHolder.PositionListener positionListener) {
            this.positionListener = positionListener;
        }
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarImageView;
        private final ImageDownloader imageDownloader;
        private final TextView dateTextView;
        private final TextView participantName;
        private final Resources resources;
        private PositionListener listener;

        public ItemHolder(View itemView, ImageDownloader imageDownloader) {
            super(itemView);
            this.imageDownloader = imageDownloader;
            this.resources = itemView.getResources();
            this.avatarImageView = itemView.findViewById(ResourceIds.id.triage_history_avatar);
            this.dateTextView = itemView.findViewById(ResourceIds.id.triage_history_date);
            this.participantName = itemView.findViewById(ResourceIds.id.triage_history_participant_name);
            // Debounced, so rapid repeated taps do not report several selections. The position is
            // read at click time, so it reflects where the row sits in the adapter now.
            itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick() {
                    if (listener != null) {
                        listener.onPosition(getAdapterPosition());
                    }
                }
            });
        }

        public static ItemHolder create(ViewGroup parent, ImageDownloader imageDownloader) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.layout.pager_layout_triage_history_item, parent, false);
            return new ItemHolder(view, imageDownloader);
        }

        public void setListener(PositionListener listener) {
            this.listener = listener;
        }

        /**
         * Rows without an avatar URL show the neutral avatar drawable instead of starting a
         * download. A null or empty name falls back to the default nurse name string.
         */
        public void triageHistory(@NonNull EncounterHistoryUIModel encounterHistoryUIModel) {
            String avatar = encounterHistoryUIModel.getAvatar();
            if (encounterHistoryUIModel.getAvatar() != null) {
                this.imageDownloader.download(avatar, avatarImageView);
            } else {
                avatarImageView.setImageResource(ResourceIds.drawable.pager_ic_avatar_neutral);
            }
            dateTextView.setText(encounterHistoryUIModel.shortDate());

            participantName.setText(StringUtils.isNullOrEmpty(encounterHistoryUIModel.getName()) ?
                    resources.getText(ResourceIds.string.pager_default_nurse_name) :
                    encounterHistoryUIModel.getName());
        }


        public interface PositionListener {
            void onPosition(int position);
        }
    }

    public interface EncounterHistorySelectedListener {
        void onSelected(@NonNull String encounterId);
    }

    public interface ScrollCallback {
        void onLoadMore();
    }

    /**
     * Gives the view the avatar image downloader obtained for its context.
     */
    public static final class Provider extends SDKProvider<EncounterHistoryView> {
        @Override
        public void inject(EncounterHistoryView encounterHistoryView) {
            ImageDownloader imageDownloader = SDKProvider.avatarDownloader(encounterHistoryView.getContext());
            encounterHistoryView.registerImageDownloader(imageDownloader);
        }
    }

    public static final class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }

        public static LoadingViewHolder create(ViewGroup parent) {
            return new LoadingViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.layout.pager_layout_item_loading, parent, false));
        }

        public void changeVisibility(int visibility) {
            itemView.setVisibility(visibility);
        }
    }
}
