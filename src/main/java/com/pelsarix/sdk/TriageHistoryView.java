/*
 * Paged, scrollable list of past triages. The view sets up a vertical linear layout with dividers
 * and an inner Adapter, and show appends each page to it. After every scroll it checks whether the
 * last visible row is within VISIBLE_THRESHOLD of the end and, if so, asks the ScrollCallback for
 * more; isLoading blocks further requests until setLoaded is called. showLoading and hideLoading
 * add or remove a trailing loading row. Row taps go from ItemHolder through the adapter's
 * PositionListener to notifySelected, which hands the row's triage, visit and patient ids to the
 * selection listener.
 */
package com.pelsarix.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class TriageHistoryView extends SDKBaseRecyclerView {
  /**
   * How many rows from the end the last visible row may be before the next page is requested.
   */
  public static final int VISIBLE_THRESHOLD = 5;
  public Adapter adapter;
  public ImageDownloader downloader;
  /**
   * Set when a load-more request fires and cleared only by setLoaded, so each page is asked for
   * once.
   */
  public boolean isLoading;
  public LinearLayoutManager layoutManager;
  public ScrollCallback scrollCallback;
  public TriageHistorySelectedListener triageHistorySelectedListener;

  public TriageHistoryView(Context context) {
    this(context, null);
  }

  public TriageHistoryView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TriageHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setHasFixedSize(true);

    layoutManager = new LinearLayoutManager(getContext());
    setLayoutManager(layoutManager);

    RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(
        getContext(),
        DividerItemDecoration.VERTICAL
    );
    addItemDecoration(itemDecoration);
    addScrollListener();

    adapter = new Adapter();
    adapter.bind(downloader);
    // Rows report only an adapter position; notifySelected maps it back to the model.
    adapter.setPositionListener(position -> notifySelected(position));
    setAdapter(adapter);
  }

  public void addScrollCallback(ScrollCallback scrollCallback) {
    this.scrollCallback = scrollCallback;
  }

  /**
   * Posted so the adapter's remove notification runs on the UI thread after the current call
   * returns.
   */
  public void hideLoading() {
    post(() -> adapter.hideLoading());
  }

  public void setLoaded() {
    this.isLoading = false;
  }

  public void setTriageHistorySelectedListener(TriageHistorySelectedListener triageHistorySelectedListener) {
    this.triageHistorySelectedListener = triageHistorySelectedListener;
  }

  /**
   * Appends only, because the adapter never clears its list; each call adds a page after the rows
   * already shown.
   */
  public void show(List<TriageHistoryUIModel> data) {
    adapter.add(data);
  }

  public void showLoading() {
    // Posted like hideLoading, so the insert notification runs on the UI thread after the current
    // call returns.
    post(() -> adapter.showLoading());
  }

  /**
   * Does nothing without a listener; otherwise it looks up the model at the tapped position and
   * forwards its three ids.
   */
  private void notifySelected(int position) {
    if (triageHistorySelectedListener != null) {
      TriageHistoryUIModel triageHistoryUIModel = adapter.itemByPosition(position);
      String triageId = triageHistoryUIModel.id();
      String visitId = triageHistoryUIModel.visitId();
      String patientId = triageHistoryUIModel.patientId();

      triageHistorySelectedListener.onSelected(triageId, visitId, patientId);
    }
  }

  private void handleScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    calculateForLoadMore();
  }

  /**
   * Both branches end in calculateForLoadMore: API 23 and above uses the View-level scroll-change
   * listener, older versions the RecyclerView scroll listener.
   */
  @SuppressLint("NewApi")
  private void addScrollListener() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // use listener on M and above
        setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
          handleScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });
      } else { // use listener of support library before M
        setOnScrollListener(new OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            calculateForLoadMore();
          }
        });
      }
  }

  /**
   * Example: with 20 rows counted (including a loading row if shown) and last visible position 15,
   * 20 <= 15 + 5 holds, so onLoadMore fires and isLoading turns true; at position 14 nothing
   * happens. isLoading is set even when no callback is registered.
   */
  private void calculateForLoadMore() {
    int totalItemCount = layoutManager.getItemCount();
    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
    if (!isLoading && totalItemCount <= (lastVisibleItem + VISIBLE_THRESHOLD)) {
      if (scrollCallback != null) {
        scrollCallback.onLoadMore();
      }
      isLoading = true;
    }
  }

  private void registerImageDownloader(ImageDownloader downloader) {
    this.downloader = downloader;
  }

  /**
   * Supplies the avatar image downloader to the view through registerImageDownloader.
   */
  public static final class Provider extends SDKProvider<TriageHistoryView> {
    @Override
    public void inject(TriageHistoryView target) {
      target.registerImageDownloader(SDKProvider.avatarDownloader(target.getContext()));
    }
  }

  /**
   * Row holder that keeps its three child views and reports debounced taps by adapter position to
   * the PositionListener the adapter set on the last bind.
   */
  @SuppressWarnings("Duplicates")
  public static final class ItemHolder extends RecyclerView.ViewHolder {
    public final ImageView avatarImageView;
    public final TextView dateTextView;
    public final TextView participantName;
    public final ImageDownloader imageDownloader;
    public final Resources resources;
    public PositionListener listener;

    public ItemHolder(View view, ImageDownloader downloader) {
      super(view);
      imageDownloader = downloader;
      resources = view.getResources();

      avatarImageView = view.findViewById(R.id.triage_history_avatar);
      dateTextView = view.findViewById(R.id.triage_history_date);
      participantName = view.findViewById(R.id.triage_history_participant_name);

      // The listener field is read at click time, so the listener set in bindItemViewHolder after
      // construction is the one called.
      view.setOnClickListener(new OnDebouncedClickListener() {
        @Override
        public void onDebouncedClick() {
          if (listener != null) {
            listener.onPosition(getAdapterPosition());
          }
        }
      });
    }

    public static ItemHolder create(ViewGroup parent, ImageDownloader downloader) {
      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

      int layoutResId = R.layout.pager_layout_triage_history_item;
      View view = layoutInflater.inflate(layoutResId, parent, false);

      return new ItemHolder(view, downloader);
    }

    public void setListener(PositionListener listener) {
      this.listener = listener;
    }

    /**
     * Loads the remote avatar when a URL exists and the neutral drawable otherwise, shows the date
     * through shortDate, and falls back to the default nurse name string when the name is null or
     * empty.
     */
    public void triageHistory(TriageHistoryUIModel triageHistory) {
      if (triageHistory.avatar() != null) {
        imageDownloader.download(triageHistory.avatar(), avatarImageView);
      } else {
        avatarImageView.setImageResource(R.drawable.pager_ic_avatar_neutral);
      }

      dateTextView.setText(triageHistory.shortDate());

      CharSequence name = StringUtils.isNullOrEmpty(triageHistory.name())
          ? resources.getText(R.string.pager_default_nurse_name)
          : triageHistory.name();
      participantName.setText(name);
    }

    public interface PositionListener {
      void onPosition(int position);
    }
  }

  /**
   * Holder for the trailing loading row; bindLoadingViewHolder sets its visibility.
   */
  public static final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public LoadingViewHolder(View view) {
      super(view);
    }

    public static LoadingViewHolder create(ViewGroup parent) {
      LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

      int layoutResId = R.layout.pager_layout_item_loading;
      View view = layoutInflater.inflate(layoutResId, parent, false);

      return new LoadingViewHolder(view);
    }

    public void changeVisibility(int visibility) {
      itemView.setVisibility(visibility);
    }
  }

  /**
   * Holds the accumulated models plus an optional trailing loading row, which exists whenever
   * showLoadingMore is true.
   */
  public static final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    public ImageDownloader imageDownloader;
    public List<TriageHistoryUIModel> triageHistoryUIModels = new ArrayList<>();
    public ItemHolder.PositionListener positionListener;
    public boolean showLoadingMore = false;

    private Adapter() {}

    public void add(List<TriageHistoryUIModel> data) {
      triageHistoryUIModels.addAll(data);
      // notifyDataSetChanged rebinds every row after an append.
      notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      switch (viewType) {
        case VIEW_TYPE_ITEM:
          return ItemHolder.create(parent, imageDownloader);

        case VIEW_TYPE_LOADING:
          return LoadingViewHolder.create(parent);
      }

      throw new IllegalStateException("Unsupported View type");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      int viewType = getItemViewType(position);

      switch (viewType) {
        case VIEW_TYPE_ITEM:
          bindItemViewHolder((ItemHolder) holder, position);
          break;

        case VIEW_TYPE_LOADING:
          bindLoadingViewHolder((LoadingViewHolder) holder, position);
          break;

        default:
          throw new IllegalStateException("Unsupported View type");
      }
    }

    @Override
    public int getItemCount() {
      // With 10 models and showLoadingMore true, the count is 11, and the extra position 10 is the
      // loading row.
      return showLoadingMore
          ? triageHistoryUIModels.size() + 1
          : triageHistoryUIModels.size();
    }

    @Override
    public int getItemViewType(int position) {
      // Every position past the model list, and every position while the list is empty, gets the
      // loading type; with 10 models, positions 0 to 9 are items and 10 is loading.
      boolean hasNotYetLoadedItem = position >= triageHistoryUIModels.size();
      boolean dataIsEmpty = !CollectionUtils.isNotEmpty(triageHistoryUIModels);

      if (hasNotYetLoadedItem || dataIsEmpty) {
        return VIEW_TYPE_LOADING;
      }

      return VIEW_TYPE_ITEM;
    }

    private void bindItemViewHolder(ItemHolder holder, int position) {
      holder.setListener(positionListener);
      holder.triageHistory(triageHistoryUIModels.get(position));
    }

    private void bindLoadingViewHolder(LoadingViewHolder holder, int position) {
      // The loading row is visible only past position 1 while loading is on; with an empty list it
      // sits at position 0 and stays invisible.
      int visibility = (position > 1 && showLoadingMore) ? View.VISIBLE : View.INVISIBLE;
      holder.changeVisibility(visibility);
    }

    private int loadingMoreItemPosition() {
      // Index of the loading row (always the last position) while it is shown, NO_POSITION
      // otherwise.
      return showLoadingMore ? getItemCount() - 1 : RecyclerView.NO_POSITION;
    }

    private void showLoading() {
      // The guard keeps the flag and the notifications paired: a repeated show or hide is ignored,
      // so the item count never disagrees with the rows inserted or removed.
      if (showLoadingMore) return;

      showLoadingMore = true;
      notifyItemInserted(loadingMoreItemPosition());
    }

    private void hideLoading() {
      if (!showLoadingMore) return;

      // The position is read before clearing the flag, because loadingMoreItemPosition returns
      // NO_POSITION once the flag is false.
      int position = loadingMoreItemPosition();
      showLoadingMore = false;
      notifyItemRemoved(position);
    }

    public void bind(ImageDownloader downloader) {
      this.imageDownloader = downloader;
    }

    public void setPositionListener(ItemHolder.PositionListener positionListener) {
      this.positionListener = positionListener;
    }

    /**
     * Expects a position below the model count; the loading row has no model.
     */
    public TriageHistoryUIModel itemByPosition(int position) {
      return triageHistoryUIModels.get(position);
    }
  }

  /**
   * Asked for the next page when scrolling comes within VISIBLE_THRESHOLD rows of the end.
   */
  public interface ScrollCallback {
    void onLoadMore();
  }
}
