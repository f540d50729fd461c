/*
 * Displays a single Attribute's description and icon. newInstance stores the attribute in the
 * arguments Bundle, onCreateView reads it back before inflating the layout, and onViewCreated
 * looks up the two views and fills them. Because initView runs after both steps, the attribute and
 * views are ready before they are used.
 */
package com.pelsarix.sdk;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fragment showing the description and icon of a provider attribute.
 */
public final class ProviderAttributeFragment
    extends SDKBaseFragment {
  /**
   * Tag string for identifying this fragment.
   */
  static final String TAG = "provider_attribute_tag";

  static final String EXTRA_PROVIDER_ATTRIBUTE = "provider:attribute";

  private ImageView attributeImageView;
  private TextView attributeTextView;

  private Attribute attribute;

  /**
   * Returns null when there are no arguments or the key is absent, and initView then leaves the
   * layout as inflated.
   */
  private Attribute attributeFromArguments() {
    return getArguments() != null ? (Attribute) getArguments().getSerializable(EXTRA_PROVIDER_ATTRIBUTE) : null;
  }

  private void initView() {
    if (this.attribute == null) return;

    attributeTextView.setText(attribute.description());
    // Runs after setText because linkify turns web URLs in the text already set on the view into
    // links.
    BetterLinkMovementMethod.linkify(Linkify.WEB_URLS, attributeTextView);

    attributeImageView.setImageResource(this.attribute.icon());
  }

  /**
   * Use this factory method to create a new instance of
   * this fragment initialized with the given Attribute.
   *
   * @return A new instance of fragment ProviderAttributeFragment.
   */
  public static ProviderAttributeFragment newInstance(Attribute attribute) {
    ProviderAttributeFragment fragment = new ProviderAttributeFragment();
    Bundle args = new Bundle();
    args.putSerializable(EXTRA_PROVIDER_ATTRIBUTE, attribute);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public String fragmentTitle() {
    return getString(R.string.pager_search_provider_attribute_title);
  }

  @Override
  public void onRequestInjection() {
    // Nothing to inject.
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    attribute = attributeFromArguments();
    return inflater.inflate(R.layout.pager_fragment_provider_attribute, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    this.attributeTextView = view.findViewById(R.id.attribute_message_textview);
    this.attributeImageView = view.findViewById(R.id.attribute_imageview);

    this.initView();
  }
}
