/*
 * Shows the terms of service, lets the user accept them, and reports acceptance to the hosting
 * activity, with a presenter deciding what to show. User actions (initial load, retry, agree) are
 * pushed as TermsOfServiceViewEvent values into the shared PublishSubject, which is handed to the
 * presenter in onRequestInjection. The presenter answers with TermsOfServiceViewState values that
 * handleState maps onto three panels: loading, retry, and the terms view. The nested Provider
 * builds that presenter from one repository and two tasks. Most state changes and taps are also
 * recorded as track events.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTrackEvent.TOS_CONSENT_UPDATE_ERROR;
import static com.pelsarix.sdk.PagerTrackEvent.TOS_CONSENT_UPDATE_SUCCESS;
import static com.pelsarix.sdk.PagerTrackEvent.TOS_LOADING_SUCCESS;
import static com.pelsarix.sdk.PagerTrackEvent.TOS_TAP_AGREE;
import static com.pelsarix.sdk.PagerTrackEvent.TOS_TAP_PRIVACY;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;

/**
 * Show the Terms & Conditions to the user
 */
public final class PagerTermsOfServiceFragment extends SDKBaseFragment {

  /**
   * The presenter of the TOS loading
   */
  public TermsOfServicePresenter presenter;

  /**
   * Used to distribute user events to the presenter
   */
  public PublishSubject<TermsOfServiceViewEvent> events = PublishSubject.create();

  /**
   * The callback called when a user accepts the terms of service
   */
  public AcceptedTermsAndConditionsCallback callback;

  /**
   * Presents the loading
   */
  public View loadingView;

  /**
   * Presents an error message and retry button
   */
  public View retryView;

  /**
   * The message representing the error that has occurred
   */
  public TextView errorMessage;

  /**
   * The shown privacy data
   */
  public LinkTextView acceptedText;

  /**
   * The terms and conditions content
   */
  public TextView termsAndConditionsContent;

  /**
   * Accept the content on the view
   */
  public SwitchCompat accepted;

  /**
   * Present the agree button
   */
  public AppCompatButton agree;

  /**
   * Show the actual terms of service , and their validation
   */
  public View termsAndConditionsView;

  /**
   * Present the header / title for the terms of service
   */
  public TextView header;

  /**
   * Fails fast with a RuntimeException when the hosting activity does not implement
   * AcceptedTermsAndConditionsCallback, so callback is set before any TermsAccepted state is
   * handled.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (!(getActivity() instanceof AcceptedTermsAndConditionsCallback)) {
      throw new RuntimeException(
          requireActivity().toString() + " must implement AcceptedTermsAndConditionsCallback");
    }
    callback = ((AcceptedTermsAndConditionsCallback) getActivity());
  }

  /**
   * Called when the fragment view is created
   *
   * @param inflater The inflater used to inflate the view
   * @param container The container in which the view is inflated
   * @param savedInstanceState The saved instance state
   * @return The view for this fragment
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    return inflater.inflate(R.layout.pager_fragment_terms_service, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // These lookups fill every field that handleState touches, so they must run before the connect
    // event at the end of this method, since a state delivered in response would dereference them.
    loadingView = view.findViewById(R.id.pager_loading);
    retryView = view.findViewById(R.id.pager_retry);
    errorMessage = (TextView) view.findViewById(R.id.pager_retry_message);

    termsAndConditionsView = view.findViewById(R.id.pager_tos_validation);
    acceptedText = (LinkTextView) view.findViewById(R.id.pager_tos_validation_privacy);
    termsAndConditionsContent = (TextView) view.findViewById(R.id.pager_tos_validation_content);
    // ScrollingMovementMethod lets long terms scroll inside the TextView's own bounds.
    termsAndConditionsContent.setMovementMethod(new ScrollingMovementMethod());
    accepted = (SwitchCompat) view.findViewById(R.id.pager_tos_validation_accept);
    agree = (AppCompatButton) view.findViewById(R.id.pager_tos_validation_agree);
    header = (TextView) view.findViewById(R.id.pager_tos_validation_title);

    // The switch is the only gate on the agree button: checking it enables agree, unchecking
    // disables it.
    accepted.setOnCheckedChangeListener((buttonView, isChecked) -> updateAgreeEnabled(buttonView, isChecked));

    // Sets the starting enabled state, since the listener above fires only on later changes of the
    // switch.
    agree.setEnabled(accepted.isChecked());
    // Both click handlers get the same subject, so their events reach the presenter on the same
    // stream as the initial connect.
    agree.setOnClickListener(new AgreeTermsAndConditionsClick(events));

    final Button retry = (Button) view.findViewById(R.id.pager_retry_button);
    retry.setOnClickListener(new RetryClick(events));

    // Requests the first load; a PublishSubject does not replay earlier items, so only observers
    // already subscribed at this moment receive it.
    events.onNext(TermsOfServiceViewEvent.connect());
  }

  @Override
  public void onRequestInjection() {
    Injector.inject(this);
    // presenter must already be set here; in this document it is assigned by registerPresenter,
    // which Provider.inject calls. Each state the presenter emits is passed to handleState.
    presenter.bind(events(), state -> handleState(state));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // presenter stays null if injection never ran, in which case unbind is skipped.
    if (presenter != null) {
      presenter.unbind();
    }
  }

  @Override
  public String fragmentTitle() {
    return getString(R.string.pager_tos_title);
  }

  /**
   * buttonView is unused; only the checked flag matters.
   */
  private void updateAgreeEnabled(CompoundButton buttonView, boolean isChecked) {
    agree.setEnabled(isChecked);
  }

  private void disableAccept(boolean accepted) {
    // One-way lock: true checks and disables the switch and removes the agree button; false leaves
    // the controls as they are and never re-enables them.
    if (accepted) {
      this.accepted.setChecked(true);
      this.accepted.setEnabled(false);
      agree.setVisibility(View.GONE);
    }
  }

  /**
   * Typed as Observable, so the presenter gets the stream without the subject's emitting methods.
   */
  private Observable<TermsOfServiceViewEvent> events() {
    return events;
  }

  /**
   * Apply the received state to the UI
   *
   * @param state The state to apply to the ui
   */
  private void handleState(TermsOfServiceViewState state) {
    // The instanceof checks are exclusive; a state of any other type falls through and changes
    // nothing.
    if (isConnection(state)) {
      showLoading();
    } else if (isFailed(state)) {
      showError(((TermsOfServiceViewState.Failed) state).fail());
    } else if (isTermsOfServiceLoaded(state)) {
      final TermsOfServiceViewState.TermsOfServiceLoaded loaded =
          (TermsOfServiceViewState.TermsOfServiceLoaded) state;
      // Order on load: fill content, wire the privacy link, then lock the switch if consent was
      // already given.
      showTerms(loaded);
      setupPrivacyUrl(loaded);
      setupStatusOfTerms(loaded);
    } else if (isTermsAccepted(state)) {
      final TermsOfServiceViewState.TermsAccepted termsAccepted =
          (TermsOfServiceViewState.TermsAccepted) state;
      // The accepted flag is stored in the session before the host activity is told, and the terms
      // view is shown afterwards; the host callback runs on each TermsAccepted state.
      SDKProvider.pagerSession().userAcceptConsentOfCare(termsAccepted.isAccepted());
      callback.onTermsAndConditionsAccepted();
      showTermsAccepted(termsAccepted);
    }
  }

  private boolean isConnection(TermsOfServiceViewState state) {
    return state instanceof TermsOfServiceViewState.Connecting;
  }

  private boolean isFailed(TermsOfServiceViewState state) {
    return state instanceof TermsOfServiceViewState.Failed;
  }

  private boolean isTermsAccepted(TermsOfServiceViewState state) {
    return state instanceof TermsOfServiceViewState.TermsAccepted;
  }

  private boolean isTermsOfServiceLoaded(TermsOfServiceViewState state) {
    return state instanceof TermsOfServiceViewState.TermsOfServiceLoaded;
  }

  public static PagerTermsOfServiceFragment newInstance() {
    // Each call logs SDK_TOC_CONTROLLER once, before the fragment instance is created.
    new Track.Builder(InternalTrackEvent.SDK_TOC_CONTROLLER).track();
    return new PagerTermsOfServiceFragment();
  }

  private void registerPresenter(TermsOfServicePresenter presenter) {
    // Called by Provider.inject to hand the built presenter to this fragment.
    this.presenter = presenter;
  }

  private void setupPrivacyUrl(TermsOfServiceViewState.TermsOfServiceLoaded state) {
    final String privacyUrl = state.privacyUrl();
    // The listener is replaced on each loaded state, so the link opens the privacyUrl of the
    // latest one.
    acceptedText.setOnClickListener(new GoToOpenPrivacyUrlClick(privacyUrl));
  }

  private void setupStatusOfTerms(TermsOfServiceViewState.TermsOfServiceLoaded state) {
    // Consent already on record locks the switch on and hides agree, e.g. hasAcceptedConsentOfCare
    // true leaves no agree button to tap.
    disableAccept(state.hasAcceptedConsentOfCare());
  }

  private void showError(Throwable error) {
    retryView.setVisibility(View.VISIBLE);
    // A null message shows as empty text, while the raw, possibly null, message goes into the
    // tracking params, which a HashMap accepts.
    errorMessage.setText(StringUtils.emptyIfNull(error.getMessage()));
    loadingView.setVisibility(View.GONE);
    // Only the retry panel stays visible.
    termsAndConditionsView.setVisibility(View.GONE);

    final HashMap<String, Object> params = new HashMap<>();
    params.put("error", error.getMessage());

    new Track.Builder(TOS_CONSENT_UPDATE_ERROR).addParam(params).track();
  }

  private void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
    retryView.setVisibility(View.GONE);
    termsAndConditionsView.setVisibility(View.GONE);
  }

  private void showTerms(TermsOfServiceViewState.TermsOfServiceLoaded terms) {
    final String headerTitle = terms.headerTitle();
    final String termsAndConditions = terms.termsAndConditions();

    // The title is hidden when null or empty, yet setText still runs, replacing any earlier title.
    header.setVisibility(StringUtils.isNullOrEmpty(headerTitle) ? View.GONE : View.VISIBLE);
    header.setText(headerTitle);
    termsAndConditionsView.setVisibility(View.VISIBLE);
    termsAndConditionsContent.setText(termsAndConditions);
    loadingView.setVisibility(View.GONE);
    retryView.setVisibility(View.GONE);

    final HashMap<String, Object> params = new HashMap<>();
    // Records whether consent was already on record when the terms arrived.
    params.put("hasAcceptedConsent", terms.hasAcceptedConsentOfCare());

    new Track.Builder(TOS_LOADING_SUCCESS).addParam(params).track();
  }

  private void showTermsAccepted(TermsOfServiceViewState.TermsAccepted termsAccepted) {
    termsAndConditionsView.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
    retryView.setVisibility(View.GONE);
    // Same lock as the loaded path, so after acceptance the switch is checked and disabled and
    // agree disappears.
    disableAccept(termsAccepted.isAccepted());

    final HashMap<String, Object> params = new HashMap<>();
    params.put("hasAcceptedTerms", termsAccepted.isAccepted());

    new Track.Builder(TOS_CONSENT_UPDATE_SUCCESS).addParam(params).track();
  }

  /**
   * Always sends accept(true); the switch only matters through agree being disabled while it is
   * unchecked.
   */
  public static class AgreeTermsAndConditionsClick implements View.OnClickListener {
    public final PublishSubject<TermsOfServiceViewEvent> events;

    public AgreeTermsAndConditionsClick(PublishSubject<TermsOfServiceViewEvent> events) {
      this.events = events;
    }

    @Override
    public void onClick(View v) {
      new Track.Builder(TOS_TAP_AGREE).track();
      events.onNext(TermsOfServiceViewEvent.accept(true));
    }
  }

  public static class GoToOpenPrivacyUrlClick implements View.OnClickListener {
    public final String privacyUrl;

    public GoToOpenPrivacyUrlClick(String privacyUrl) {
      this.privacyUrl = privacyUrl;
    }

    @Override
    public void onClick(View view) {
      // Opens privacyUrl with the clicked view's context, then records the tap.
      Intents.openUrl(view.getContext(), privacyUrl);
      new Track.Builder(TOS_TAP_PRIVACY).track();
    }
  }

  /**
   * Retry sends the same connect event as the first load, so reloading goes through the same
   * presenter path.
   */
  public static class RetryClick implements View.OnClickListener {
    public final PublishSubject<TermsOfServiceViewEvent> events;

    public RetryClick(PublishSubject<TermsOfServiceViewEvent> events) {
      this.events = events;
    }

    @Override
    public void onClick(View view) {
      events.onNext(TermsOfServiceViewEvent.connect());
    }
  }

  public static final class Provider extends SDKProvider<PagerTermsOfServiceFragment> {
    @Override
    public void inject(PagerTermsOfServiceFragment target) {
      final RxPagerApi api = SDKProvider.reactivePagerApi();
      // One repository over the reactive API is shared by the loading task and the acceptance task
      // built below.
      final TermsOfServiceRepository repository = new TermsOfServiceRepository(api);
      final RealTermsOfServiceTask terms = new RealTermsOfServiceTask(repository);
      final RealAcceptedTermsOfServiceTask accepted = new RealAcceptedTermsOfServiceTask(repository);
      final TermsOfServicePresenter presenter = new TermsOfServicePresenter(terms, accepted);
      target.registerPresenter(presenter);
    }
  }

  /**
   * The callback we will use to report the terms and conditions
   *
   */
  public interface AcceptedTermsAndConditionsCallback {

    /**
     * Method that gets called when the terms & conditions of this session have been accepted.
     */
    void onTermsAndConditionsAccepted();
  }
}
