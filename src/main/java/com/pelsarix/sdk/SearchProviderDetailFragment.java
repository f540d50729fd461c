/*
 * Fragment that shows the details of one Provider passed in its arguments. newInstance stores the
 * provider in a Bundle, and onCreateView reads it back and gets the image downloader.
 * onViewCreated looks up every view, subscribes to the view model's show-map LiveData and then
 * calls initView. initView fills each section and hides the containers whose data is empty or does
 * not apply. Several sections are shown only for non-hospital providers, and the attribute icons
 * only for hospitals. The viewModel field is set by ProviderInject and must be assigned before
 * onViewCreated dereferences it.
 */
package com.pelsarix.sdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public final class SearchProviderDetailFragment extends SDKBaseFragment {
  /**
   * Bundle key shared by newInstance, which writes the provider, and providerFromArguments, which
   * reads it; both must use the same key.
   */
  static final String EXTRA_PROVIDER = "search:provider";
  static final String TAG = "search_provider_detail_tag";

  /**
   * Joins the education and language lists, for example ["English", "Spanish"] becomes "English,
   * Spanish".
   */
  private static final String COMMA_DELIMITER = ", ";
  /**
   * Office hours are joined one entry per line instead of with commas.
   */
  private static final String LINE_DELIMITER = "\n";

  /**
   * Not created here: ProviderInject assigns it from a ViewModelProvider, and it stays null until
   * then.
   */
  private SearchProviderDetailViewModel viewModel;

  private TextView nameView;
  private TextView specialityView;
  private TextView inNetworkView;
  private ImageView planLogoView;
  private View areaOfSpecContainerView;
  private TextView areaOfSpecView;
  private StaticMapImageView addressMapView;
  private LinkTextView addressView;
  private TextView addressDistanceView;
  private LinkTextView viewMapView;
  private View genderContainerView;
  private TextView genderView;
  private View groupContainerView;
  private TextView groupView;
  private View npiContainerView;
  private TextView npiView;
  private View educationContainerView;
  private TextView educationView;
  private View languagesContainerView;
  private TextView languagesView;
  private View officeHoursContainerView;
  private TextView officeHoursView;
  private View attributesContainerView;
  private ImageView attribute1ImageView;
  private ImageView attribute2ImageView;
  private FloatingActionButton phoneButton;
  private View specialNeedsContainer;
  private TextView specialNeedsView;

  private ImageDownloader imageDownloader;

  /**
   * Null when the fragment has no arguments or no provider under EXTRA_PROVIDER; initView then
   * returns without changing any view.
   */
  private Provider provider;

  public static SearchProviderDetailFragment newInstance(Provider provider) {
    SearchProviderDetailFragment fragment = new SearchProviderDetailFragment();

    Bundle args = new Bundle();
    args.putParcelable(EXTRA_PROVIDER, provider);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Attribute pairs a localized label with a drawable; the two helpers below give the content for
   * the two hospital attribute icons.
   */
  private Attribute createAttribute(String label, int drawableId) {
    return new Attribute(label, drawableId);
  }

  private Attribute firstAttribute() {
    return createAttribute(getString(R.string.pager_search_provider_attribute_first_message), R.drawable.pager_horizon_attribute_1);
  }

  private Attribute secondAttribute() {
    return createAttribute(getString(R.string.pager_search_provider_attribute_second_message), R.drawable.pager_horizon_attribute_2);
  }

  /**
   * Expects onViewCreated to have looked up every view and onCreateView to have set provider and
   * imageDownloader, because each branch below writes to those fields.
   */
  private void initView() {
    if (provider == null) return;

    nameView.setText(provider.name());
    specialityView.setText(provider.specializationTitle());
    inNetworkView.setText(provider.inNetwork() ? R.string.pager_search_provider_in_network : R.string.pager_search_provider_not_in_network);

    // Builds options with every builder default.
    ImageDownloader.Options imageOptions = new ImageDownloader.Options.Builder()
      .build();
    imageDownloader.download(provider.logoUrl(), planLogoView, imageOptions);

    if (!StringUtils.isNullOrEmpty(provider.areasOfSpecialization())) {
      areaOfSpecView.setText(provider.areasOfSpecialization());
    } else {
      areaOfSpecContainerView.setVisibility(View.GONE);
    }

    // The map is requested only for hospitals with an address. The answer comes back through
    // getShowAddressMap, observed in onViewCreated, and loadAddressMap then loads or hides the
    // map.
    if (provider.isHospital() && !StringUtils.isNullOrEmpty(provider.address())) {
      viewModel.loadMap();
    } else {
      addressMapView.setVisibility(View.GONE);
    }

    addressView.setLinkText(provider.address());
    // The address text, the map label and the map image each get their own ShowMapClickListener,
    // so all three open the same external map.
    addressView.setOnClickListener(new ShowMapClickListener());
    viewMapView.setOnClickListener(new ShowMapClickListener());

    if (!StringUtils.isNullOrEmpty(provider.distance())) {
      addressDistanceView.setText(provider.localizedDistance(getResources()));
    } else {
      addressDistanceView.setVisibility(View.GONE);
    }

    // Gender, group, education, languages and office hours are shown only for non-hospital
    // providers; a hospital always has these containers hidden, even when the data is present.
    if (!provider.isHospital() && !StringUtils.isNullOrEmpty(provider.gender())) {
      genderView.setText(provider.gender());
    } else {
      genderContainerView.setVisibility(View.GONE);
    }

    if (!StringUtils.isNullOrEmpty(provider.npi())) {
      npiView.setText(provider.npi());
    } else {
      npiContainerView.setVisibility(View.GONE);
    }

    if (!StringUtils.isNullOrEmpty(provider.specialNeeds())) {
      specialNeedsView.setText(provider.specialNeeds());
    } else {
      specialNeedsContainer.setVisibility(View.GONE);
    }

    if (!provider.isHospital() && !StringUtils.isNullOrEmpty(provider.providerGroup())) {
      groupView.setText(provider.providerGroup());
    } else {
      groupContainerView.setVisibility(View.GONE);
    }

    if (!provider.isHospital() && isListValid(provider.education())) {
      educationView.setText(TextUtils.join(COMMA_DELIMITER, provider.education()));
    } else {
      educationContainerView.setVisibility(View.GONE);
    }

    if (!provider.isHospital() && isListValid(provider.languages())) {
      languagesView.setText(TextUtils.join(COMMA_DELIMITER, provider.languages()));
    } else {
      languagesContainerView.setVisibility(View.GONE);
    }

    // Office hours use LINE_DELIMITER, so each entry appears on its own line.
    if (!provider.isHospital() && isListValid(provider.officeHours())) {
      officeHoursView.setText(TextUtils.join(LINE_DELIMITER, provider.officeHours()));
    } else {
      officeHoursContainerView.setVisibility(View.GONE);
    }

    // The reverse of the sections above: the attribute icons are visible only for hospitals.
    attributesContainerView.setVisibility(provider.isHospital() ? View.VISIBLE : View.GONE);
    // Both icons open a ProviderAttributeFragment under the same tag and differ only in the
    // Attribute passed. The debounced listener limits rapid repeated taps.
    attribute1ImageView.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick() {
        ProviderAttributeFragment fragment = ProviderAttributeFragment.newInstance(firstAttribute());
        addFragment(fragment, "provider_attribute_tag");
      }
    });
    attribute2ImageView.setOnClickListener(new OnDebouncedClickListener() {
      @Override
      public void onDebouncedClick() {
        ProviderAttributeFragment fragment = ProviderAttributeFragment.newInstance(secondAttribute());
        addFragment(fragment, "provider_attribute_tag");
      }
    });
    addressMapView.setOnClickListener(new ShowMapClickListener());
    phoneButton.setOnClickListener(v -> showContactsDialog());
  }

  /**
   * Treats null and empty alike, so either one hides the section.
   */
  private boolean isListValid(List list) {
    return list != null && !list.isEmpty();
  }

  /**
   * Observer for the view model's show-map flag. True loads a map image for the provider's
   * address, and false hides the map view.
   */
  private void loadAddressMap(boolean showMap) {
    if (showMap) {
      addressMapView.loadMap(provider.address());
    } else {
      addressMapView.setVisibility(View.GONE);
    }
  }

  /**
   * Returns null if the fragment was created without arguments, for example directly instead of
   * through newInstance.
   */
  private Provider providerFromArguments() {
    if (getArguments() == null) return null;
    return getArguments().getParcelable(EXTRA_PROVIDER);
  }

  private void showContactsDialog() {
    // Lists the provider's contacts in a dialog titled with the provider's name.
    ChooseContactsDialog dialog = new ChooseContactsDialog(requireContext(), provider.name(), provider.providerContacts());
    dialog.show();
  }

  @Override
  public String fragmentTitle() {
    return getString(R.string.pager_search_provider_detail_title);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Sets the downloader and the provider before inflating, so both are ready when onViewCreated
    // later calls initView.
    imageDownloader = SDKProvider.imageDownloader(getContext());
    provider = providerFromArguments();
    return inflater.inflate(R.layout.pager_fragment_search_provider_detail, container, false);
  }

  @Override
  public void onRequestInjection() {
    Injector.inject(this);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Logs a page view each time the view is created, so it is logged again when the view is
    // recreated.
    Tracker.page(TrackPage.PROVIDER_SEARCH_DETAIL).track();
    nameView = view.findViewById(R.id.search_provider_name);
    specialityView = view.findViewById(R.id.search_provider_speciality);
    inNetworkView = view.findViewById(R.id.search_provider_in_network);
    planLogoView = view.findViewById(R.id.search_provider_plan_logo);
    areaOfSpecContainerView = view.findViewById(R.id.search_provider_area_specialization_container);
    areaOfSpecView = view.findViewById(R.id.search_provider_area_specialization);
    addressMapView = view.findViewById(R.id.search_provider_map);
    addressView = view.findViewById(R.id.search_provider_address);
    addressDistanceView = view.findViewById(R.id.search_provider_distance);
    viewMapView = view.findViewById(R.id.search_provider_distance_label);
    AccessibilityUtils.accessibleTouchTarget(addressView);
    AccessibilityUtils.accessibleTouchTarget(viewMapView);
    genderContainerView = view.findViewById(R.id.search_provider_gender_container);
    genderView = view.findViewById(R.id.search_provider_gender);
    groupContainerView = view.findViewById(R.id.search_provider_group_container);
    groupView = view.findViewById(R.id.search_provider_group);
    npiContainerView = view.findViewById(R.id.search_provider_npi_container);
    npiView = view.findViewById(R.id.search_provider_npi);
    educationContainerView = view.findViewById(R.id.search_provider_education_container);
    educationView = view.findViewById(R.id.search_provider_education);
    languagesContainerView = view.findViewById(R.id.search_provider_languages_container);
    languagesView = view.findViewById(R.id.search_provider_languages);
    officeHoursContainerView = view.findViewById(R.id.search_provider_office_hours_container);
    officeHoursView = view.findViewById(R.id.search_provider_office_hours);
    attributesContainerView = view.findViewById(R.id.search_provider_attributes_container);
    attribute1ImageView = view.findViewById(R.id.attribute_1_imageview);
    attribute2ImageView = view.findViewById(R.id.attribute_2_imageview);
    phoneButton = view.findViewById(R.id.search_provider_phone_button);
    specialNeedsContainer = view.findViewById(R.id.search_provider_special_needs_container);
    specialNeedsView = view.findViewById(R.id.search_provider_special_needs);

    // Observing with the view lifecycle owner ties the observer to this view, and LiveData removes
    // it when the view is destroyed. It is registered before initView, which may call loadMap.
    viewModel.getShowAddressMap().observe(getViewLifecycleOwner(), this::loadAddressMap);

    // Runs after every findViewById above, because initView writes to all these fields.
    initView();
  }

  /**
   * Builds the view model from a KeysRepository on the coroutine API. ViewModelProvider scoped to
   * the fragment returns the same instance on later get calls for that fragment.
   */
  public static final class ProviderInject extends SDKProvider<SearchProviderDetailFragment> {
    @Override
    public void inject(SearchProviderDetailFragment actual) {
      KeysRepository keysRepository = new KeysRepository(SDKProvider.coroutinePagerApi());
      SearchProviderDetailViewModelFactory viewModelFactory = new SearchProviderDetailViewModelFactory(keysRepository);
      actual.viewModel = new ViewModelProvider(actual, viewModelFactory).get(SearchProviderDetailViewModel.class);
    }
  }

  /**
   * Inner (non-static) class, so onClick can read the enclosing fragment's current provider; the
   * private constructor limits creation to this fragment.
   */
  public class ShowMapClickListener implements View.OnClickListener {
    private ShowMapClickListener() {
    }

    @Override
    public void onClick(View v) {
      // Passes the provider's coordinates and name to Intents.openMap, which receives the tapped
      // view's context.
      Intents.openMap(v.getContext(), provider.latitude(), provider.longitude(), provider.name());
    }
  }
}
