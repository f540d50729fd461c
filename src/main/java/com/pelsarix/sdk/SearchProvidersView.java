/*
 * RecyclerView that lists search-result providers, with one row layout for hospitals and another
 * for practitioners. show copies the providers into the adapter, refreshes every row and stores
 * the selection listener. getItemViewType picks the row type from isHospital, and
 * onCreateViewHolder builds the matching holder. A tap on a row goes from the holder's position
 * listener to the adapter, which looks up the provider at that position and passes it to the
 * selection listener.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

final class SearchProvidersView extends SDKBaseRecyclerView {
  /**
   * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; the two
   * values must stay distinct.
   */
  private static final int HOSPITAL = 0;
  private static final int PRACTITIONER = 1;

  private ImageDownloader downloader;
  private Adapter adapter = new SearchProvidersView.Adapter(downloader);

  public SearchProvidersView(Context context) {
    this(context, null);
  }

  /**
   * Wires in the adapter, a vertical LinearLayoutManager and divider lines between rows.
   */
  public SearchProvidersView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setAdapter(adapter);
    setLayoutManager(new LinearLayoutManager(getContext()));
    // Tells RecyclerView that adapter changes do not change the view's own size.
    setHasFixedSize(true);
    addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
  }

  /**
   * The listener is read only when a row is tapped, so setting it after show still covers rows
   * already bound.
   */
  public void show(List<com.pelsarix.sdk.Provider> providers, SearchProviderSelectedListener listener) {
    adapter.show(providers);
    adapter.setSearchProviderSelectedListener(listener);
  }

  public interface SearchProviderSelectedListener {
    void onSelected(com.pelsarix.sdk.Provider provider);
  }

  /**
   * Base row holder. The click listener is attached once here, while the position listener is
   * replaced on every bind, so a tap always reaches the latest callback.
   */
  public abstract static class SearchProviderHolder extends RecyclerView.ViewHolder {
    private PositionListener listener;

    public SearchProviderHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(new OnDebouncedClickListener() {
        @Override
        public void onDebouncedClick() {
          if (listener != null) {
            // Uses the holder's current adapter position at tap time rather than the position it
            // was bound with.
            listener.onPosition(getAdapterPosition());
          }
        }
      });
    }

    public void positionListener(PositionListener listener) {
      this.listener = listener;
    }

    public abstract void provider(com.pelsarix.sdk.Provider provider, ImageDownloader imageDownloader);

    public interface PositionListener {
      void onPosition(int position);
    }
  }

  /**
   * Hospital row: name, network status, optional distance and optional plan logo, with no avatar
   * or specialty.
   */
  public final static class HospitalHolder extends SearchProviderHolder {
    private final TextView nameView;
    private final TextView distanceView;
    private final ImageView logoView;
    private final TextView networkView;

    private HospitalHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.search_providers_item_name);
      distanceView = itemView.findViewById(R.id.search_providers_item_distance);
      logoView = itemView.findViewById(R.id.search_providers_item_plan_logo);
      networkView = itemView.findViewById(R.id.search_providers_item_network);
    }

    public static HospitalHolder create(ViewGroup parent) {
      View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.pager_layout_search_provider_hospital_item, parent, false);
      return new HospitalHolder(view);
    }

    @Override
    public void provider(final com.pelsarix.sdk.Provider provider, final ImageDownloader imageDownloader) {
      nameView.setText(provider.name());
      networkView.setText(provider.inNetwork() ? R.string.pager_search_provider_in_network : R.string.pager_search_provider_not_in_network);
      // Visibility is set in both branches because holders are recycled, so a row must undo
      // whatever the previous provider left.
      if (!StringUtils.isNullOrEmpty(provider.distance())) {
        distanceView.setText(provider.localizedDistance(itemView.getResources()));
        distanceView.setVisibility(View.VISIBLE);
      } else {
        distanceView.setVisibility(View.GONE);
      }

      if (StringUtils.isNullOrEmpty(provider.logoUrl())) {
        logoView.setVisibility(View.GONE);
        // Clears the drawable as well as hiding it, so a recycled row does not keep the previous
        // provider's logo.
        logoView.setImageDrawable(null);
      } else {
        logoView.setVisibility(View.VISIBLE);
        ImageDownloader.Options imageOptions = new ImageDownloader.Options.Builder()
          .build();
        imageDownloader.download(provider.logoUrl(), logoView, imageOptions);
      }
    }
  }

  /**
   * Practitioner row: adds a gender avatar and a specialty title to the fields of the hospital
   * row.
   */
  public final static class PractitionerHolder extends SearchProviderHolder {
    private final TextView nameView;
    private final TextView distanceView;
    private final ImageView avatarView;
    private final TextView specialtyView;
    private final ImageView logoView;
    private final TextView networkView;

    private PractitionerHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.search_providers_item_name);
      distanceView = itemView.findViewById(R.id.search_providers_item_distance);
      avatarView = itemView.findViewById(R.id.search_providers_item_avatar);
      specialtyView = itemView.findViewById(R.id.search_providers_item_speciality);
      networkView = itemView.findViewById(R.id.search_providers_item_network);
      logoView = itemView.findViewById(R.id.search_providers_item_plan_logo);
    }

    public static PractitionerHolder create(ViewGroup parent) {
      View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.pager_layout_search_provider_practitioner_item, parent, false);
      return new PractitionerHolder(view);
    }

    @Override
    public void provider(final com.pelsarix.sdk.Provider provider, final ImageDownloader imageDownloader) {
      nameView.setText(provider.name());
      specialtyView.setText(provider.specializationTitle());
      // Picks the male or female avatar, and falls back to the neutral one when neither check
      // matches.
      if (provider.isMale()) {
        avatarView.setImageResource(R.drawable.pager_ic_avatar_male);
      } else if (provider.isFemale()) {
        avatarView.setImageResource(R.drawable.pager_ic_avatar_female);
      } else {
        avatarView.setImageResource(R.drawable.pager_ic_avatar_neutral);
      }
      networkView.setText(provider.inNetwork() ? R.string.pager_search_provider_in_network : R.string.pager_search_provider_not_in_network);

      if (StringUtils.isNullOrEmpty(provider.logoUrl())) {
        logoView.setVisibility(View.GONE);
        logoView.setImageDrawable(null);
      } else {
        logoView.setVisibility(View.VISIBLE);
        ImageDownloader.Options imageOptions = new ImageDownloader.Options.Builder()
          .build();
        imageDownloader.download(provider.logoUrl(), logoView, imageOptions);
      }

      if (!StringUtils.isNullOrEmpty(provider.distance())) {
        distanceView.setText(provider.localizedDistance(itemView.getResources()));
        distanceView.setVisibility(View.VISIBLE);
      } else {
        distanceView.setVisibility(View.GONE);
      }
    }
  }

  public static final class Adapter extends RecyclerView.Adapter<SearchProviderHolder> {
    /**
     * Owned list that show refills; row positions index straight into it.
     */
    private final LinkedList<com.pelsarix.sdk.Provider> providers = new LinkedList<>();
    private final ImageDownloader downloader;
    private SearchProviderSelectedListener listener;

    private Adapter(ImageDownloader downloader) {
      this.downloader = downloader;
    }

    @Override
    public void onBindViewHolder(SearchProviderHolder holder, int position) {
      holder.provider(providers.get(position), downloader);
      holder.positionListener(position1 -> {
        if (listener != null) {
          listener.onSelected(providers.get(position1));
        }
      });
    }

    @Override
    public SearchProviderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The viewType is a value from getItemViewType, so only HOSPITAL and PRACTITIONER are
      // expected.
      switch (viewType) {
        case HOSPITAL:
          return HospitalHolder.create(parent);
        case PRACTITIONER:
          return PractitionerHolder.create(parent);
      }
      // Reached only for an unknown view type.
      throw new IllegalStateException();
    }

    @Override
    public int getItemCount() {
      return providers.size();
    }

    @Override
    public int getItemViewType(int position) {
      // Hospitals get HOSPITAL and every other provider gets PRACTITIONER.
      return providers.get(position).isHospital() ? HOSPITAL : PRACTITIONER;
    }

    public void setSearchProviderSelectedListener(SearchProviderSelectedListener listener) {
      this.listener = listener;
    }

    /**
     * Copies the given providers, so later changes to the caller's list do not affect the adapter.
     * notifyDataSetChanged then rebinds every row. A null list makes addAll throw.
     */
    public void show(final List<com.pelsarix.sdk.Provider> providers) {
      this.providers.clear();
      this.providers.addAll(providers);
      notifyDataSetChanged();
    }
  }

  /**
   * Injector that sets the view's downloader field from the view's context through
   * SDKProvider.imageDownloader.
   */
  public final static class Provider extends SDKProvider<SearchProvidersView> {
    @Override
    public void inject(final SearchProvidersView view) {
      view.downloader = SDKProvider.imageDownloader(view.getContext());
    }
  }
}
