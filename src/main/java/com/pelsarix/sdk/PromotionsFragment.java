/*
 * Screen for viewing, adding and removing a promotion code: it binds its views in onViewCreated,
 * sends user input to PromotionsViewModel and redraws itself from the view model's LiveData
 * streams. Typing goes to promoCodeChanged, the add button and the keyboard Done action go to
 * addPromotion, the remove button goes to removePromotion and retry goes to loadPromotion. The
 * view model answers through loading, retry, add-enabled, error, description, promotion and
 * snackbar streams. Whether the promotion stream holds null decides which of the two panels, add
 * or current, is shown.
 */
package com.pelsarix.sdk;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

public class PromotionsFragment extends SDKBaseFragment {

    /**
     * Every view field is null until onViewCreated finds it, so no handler may run before then.
     */
    public View currentPromotionView;
    public TextInputEditText textInputEditTextCurrentPromotionCode;
    public Button buttonRemoveCurrentPromotionCode;
    public TextView currentPromotionDescriptionView;

    public TextInputEditText textInputEditTextAddPromotionCode;
    public TextInputLayout textInputLayoutPromotionCode;
    public View addPromotionsView;
    public Button buttonAddPromoCode;

    public Button buttonRetry;

    public View loadingView;
    public View retryView;
    public TextView retryMessage;
    public TextView retryTitle;

    /**
     * Set by Provider.inject; fragmentTitle and setObservers dereference it, so injection must
     * happen first.
     */
    public PromotionsViewModel viewModel;

    public PromotionsFragment() {
        // empty
    }

    /**
     * The controller event is tracked only when the fragment comes from this factory; calling the
     * constructor directly skips it.
     */
    public static PromotionsFragment newInstance() {
        new Track.Builder(InternalTrackEvent.SDK_PROMOCODE_CONTROLLER).track();
        return new PromotionsFragment();
    }

    @Override
    public String fragmentTitle() {
        // The view model returns a string resource id, not text, and getString resolves it.
        return getString(viewModel.getTitle());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.pager_fragment_promotions, container, false);
    }

    @Override
    public void onDestroy() {
        new Track.Builder(PagerTrackEvent.TAP_CLOSE).track();
        super.onDestroy();
    }

    @Override
    public void onRequestInjection() {
        Injector.inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new Track.Builder(PagerTrackPage.PROMO_CODE).track();

        loadingView = view.findViewById(R.id.pager_loading);
        retryView = view.findViewById(R.id.pager_retry);
        retryMessage = view.findViewById(R.id.pager_retry_message);
        retryTitle = view.findViewById(R.id.pager_retry_title);

        addPromotionsView = view.findViewById(R.id.add_promotions_view);
        currentPromotionView = view.findViewById(R.id.current_promotions_view);
        textInputEditTextAddPromotionCode = view.findViewById(R.id.promotion_code_input);
        buttonAddPromoCode = view.findViewById(R.id.add_promo_code);
        textInputLayoutPromotionCode = view.findViewById(R.id.promotion_code_layout);
        buttonRetry = view.findViewById(R.id.pager_retry_button);

        textInputEditTextCurrentPromotionCode = view.findViewById(R.id.current_promotion_code_input);
        buttonRemoveCurrentPromotionCode = view.findViewById(R.id.remove_current_promo_code);
        currentPromotionDescriptionView = view.findViewById(R.id.current_promotion_code_description);

        // Listeners and observers are attached only after every view is found, because their
        // callbacks write to those fields.
        setListeners();
        setObservers();
    }

    private void setListeners() {
        textInputEditTextAddPromotionCode.addTextChangedListener(promoInputWatcher);
        textInputEditTextAddPromotionCode.setOnEditorActionListener(promoInputActionListener);
        buttonRemoveCurrentPromotionCode.setOnClickListener(this::onRemoveClick);
        buttonAddPromoCode.setOnClickListener(this::onAddClick);
        buttonRetry.setOnClickListener(this::onRetryClick);
    }

    private void setObservers() {
        // Each stream drops this fragment's old observers before observing again, so a second
        // onViewCreated on the same instance does not register duplicates that would run every
        // handler twice.
        viewModel.getShowLoading().removeObservers(this);
        viewModel.getShowLoading().observe(this, this::onLoadingChanged);
        viewModel.getShowRetry().removeObservers(this);
        viewModel.getShowRetry().observe(this, this::showRetry);
        viewModel.getAddPromoEnabled().removeObservers(this);
        viewModel.getAddPromoEnabled().observe(this, this::onAddEnabledChanged);
        viewModel.getPromotionError().removeObservers(this);
        viewModel.getPromotionError().observe(this, this::onPromotionErrorChanged);
        viewModel.getPromotionDescription().removeObservers(this);
        viewModel.getPromotionDescription().observe(this, this::onDescriptionChanged);
        viewModel.getPromotion().removeObservers(this);
        viewModel.getPromotion().observe(this, this::onPromotionChanged);
        viewModel.getSnackBarMessage().removeObservers(this);
        viewModel.getSnackBarMessage().observe(this, new JavaEventObserver<>(this::showSnackBarMessage));
    }

    private void showAddPromotion() {
        new Track.Builder(PagerTrackEvent.PROMOTIONS_FRAGMENT_EVENT_NO_CODE).track();

        addPromotionsView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden panel's space in the layout, so the screen
        // does not shift when panels swap.
        currentPromotionView.setVisibility(View.INVISIBLE);
        // Clearing the field fires the TextWatcher, so promoCodeChanged also receives the empty
        // text.
        textInputEditTextAddPromotionCode.setText(null);
    }

    private void showLoading(boolean isVisible) {
        loadingView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        // The keyboard is closed on every loading change, whether loading starts or stops.
        KeyboardUtils.close(textInputEditTextCurrentPromotionCode);
    }

    private void showPromotion(Promotion promotion) {
        currentPromotionView.setVisibility(View.VISIBLE);
        addPromotionsView.setVisibility(View.INVISIBLE);
        textInputEditTextCurrentPromotionCode.setText(promotion.code());
    }

    /**
     * A null error hides the retry panel. A non-null error is mapped to a title and a message
     * using the context; requireContext throws if the fragment is detached.
     */
    private void showRetry(@Nullable Throwable error) {
        if (error != null) {
            ViewErrorMessage errorMessage = ErrorMappingUtilKt.mapThrowable(error, requireContext());
            retryView.setVisibility(View.VISIBLE);
            retryTitle.setText(errorMessage.getTitle());
            retryMessage.setText(errorMessage.getMessage());
        } else {
            retryView.setVisibility(View.INVISIBLE);
        }
    }

    private void showSnackBarMessage(@StringRes int message) {
        // Anchored to addPromotionsView, which exists even while it is invisible.
        Snackbar.make(addPromotionsView, message, Snackbar.LENGTH_LONG).show();
    }

    private void onRemoveClick(View v) {
        viewModel.removePromotion();
    }

    /**
     * A single stream drives both panels: a promotion shows its code, and null shows the empty add
     * form.
     */
    private void onPromotionChanged(@Nullable Promotion promotion) {
        if (promotion != null) {
            showPromotion(promotion);
        } else {
            showAddPromotion();
        }
    }

    /**
     * A null value is ignored and the loading view stays as it was.
     */
    private void onLoadingChanged(@Nullable Boolean loading) {
        if (loading != null) {
            showLoading(loading);
        }
    }

    private void onPromotionErrorChanged(@Nullable String error) {
        // Passing null clears the error shown under the input.
        textInputLayoutPromotionCode.setError(error);
    }

    private void onAddClick(View view) {
        // Sends the code exactly as typed, even when empty; the Done action checks for empty
        // first, but this path does not.
        viewModel.addPromotion(getPromoCode());
    }

    private void onAddEnabledChanged(@Nullable Boolean enabled) {
        if (enabled != null) {
            buttonAddPromoCode.setEnabled(enabled);
        }
    }

    private void onDescriptionChanged(@Nullable String descr) {
        // Null and empty both hide the description with GONE, so it takes no space.
        if (!StringUtils.isNullOrEmpty(descr)) {
            currentPromotionDescriptionView.setText(descr);
            currentPromotionDescriptionView.setVisibility(View.VISIBLE);
        } else {
            currentPromotionDescriptionView.setVisibility(View.GONE);
        }
    }

    private void onRetryClick(View view) {
        viewModel.loadPromotion();
    }

    private String getPromoCode() {
        return getText(textInputEditTextAddPromotionCode);
    }

    private String getText(TextInputEditText textInputEditTextAddPromotionCode) {
        Editable text = textInputEditTextAddPromotionCode.getText();
        // getText can return null, and this maps it to an empty string so callers never get null.
        return text != null ? text.toString() : "";
    }

    public TextWatcher promoInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // empty
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every keystroke passes the raw text to the view model before the edit is finished.
            viewModel.promoCodeChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // empty
        }
    };

    public TextView.OnEditorActionListener promoInputActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the Done action is handled and consumed by returning true; any other action
            // returns false and keeps its default behaviour.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.close(textInputEditTextAddPromotionCode);
                // An empty code is not submitted, but the keyboard is closed either way.
                if (!getPromoCode().isEmpty()) {
                    viewModel.addPromotion(getPromoCode());
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Builds the repository over the reactive API and gets the view model through
     * ViewModelProviders, which returns the view model already held for this fragment if one
     * exists, so its state survives recreation.
     */
    public static final class Provider extends SDKProvider<PromotionsFragment> {

        @Override
        public void inject(PromotionsFragment injectable) {
            PromotionRepository repo = new PromotionRepository(reactivePagerApi());
            injectable.viewModel = ViewModelProviders.of(injectable, new PromotionsViewModelFactory(repo))
                    .get(PromotionsViewModel.class);
        }
    }
}
