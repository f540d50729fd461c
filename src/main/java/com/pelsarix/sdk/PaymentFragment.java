/*
 * Shows the payment card screen, switching one of four panels (loading, add-card form, saved card,
 * retry) by visibility. Provider injection calls registerPaymentProvider, which must happen before
 * onActivityCreated runs load; load asks PaymentProvider for a CardMask and shows the card, the
 * add form, or the retry panel on error. Adding a card calls addPaymentCard and waits for
 * RegisterCardCallback, while deleting goes through a confirm dialog and a Completable, and both
 * reload on success. Rx subscriptions gather in disposables, which onDestroy disposes after
 * clearing the card callback.
 */
package com.pelsarix.sdk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class PaymentFragment extends SDKBaseFragment {

    /**
     * Holds the load and delete subscriptions; once disposed in onDestroy, any subscription added
     * later is disposed at once.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public View loadingView;
    public View addCardView;
    public View cardView;
    public Button buttonAddCard;
    public View retryView;
    public TextView retryMessage;
    public TextView retryTitle;
    public CardForm creditCardForm;
    public PaymentCardWidget paymentCardWidget;

    /**
     * Set by registerPaymentProvider; load, addCard and deletePaymentMethod dereference it without
     * a null check.
     */
    public PaymentProvider paymentProvider;

    public static PaymentFragment newInstance() {
        // The SDK_PAYMENT_CONTROLLER event is tracked each time a fragment is created through this
        // factory.
        new Track.Builder(InternalTrackEvent.SDK_PAYMENT_CONTROLLER).track();
        return new PaymentFragment();
    }

    public void registerPaymentProvider(PaymentProvider paymentProvider) {
        this.paymentProvider = paymentProvider;
        // Add-card results come back through this callback rather than a return value from
        // addPaymentCard.
        paymentProvider.registerCardListener(new RegisterCardCallback());
    }

    private void addCard(PayCard card) {
        new Track.Builder(PagerTrackEvent.PAYMENT_TAP_ADD_CARD).track();
        // Only the loading panel is shown here; the panels change again when the provider calls
        // success or failed on the registered callback.
        showLoading();
        String cardNumber = card.cardNumber();
        String monthExp = String.valueOf(card.expMonth());
        String yearExp = String.valueOf(card.expYear());
        String securityCode = card.securityCode();
        // yearExp goes before monthExp, matching the parameter order of
        // PaymentProvider.addPaymentCard.
        paymentProvider.addPaymentCard(getActivity(), cardNumber, yearExp, monthExp, securityCode);
    }

    private void load() {
        new Track.Builder(PagerTrackEvent.PAYMENT_FRAGMENT_EVENT_LOAD).track();

        showLoading();
        // Observed on the main thread because both handlers touch views. If the Maybe completes
        // empty, neither handler runs and the loading panel stays visible.
        disposables.add(paymentProvider.load(getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCardView, this::showRetryWhenError));
    }

    private void updateCardView(CardMask cardMask) {
        // A CardMask without info means no saved card, so the add form is shown instead.
        if (cardMask.haveInfo()) {
            showCard(cardMask);
        } else {
            showAddCard();
        }
    }

    private void showLoading() {
        // Each show method sets all four panels, so exactly one is visible whatever the previous
        // state.
        loadingView.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.INVISIBLE);
        addCardView.setVisibility(View.INVISIBLE);
        retryView.setVisibility(View.INVISIBLE);
    }

    private void showRetryWhenError(Throwable throwable) {
        new Track.Builder(PagerTrackEvent.PAYMENT_FRAGMENT_EVENT_ERROR)
                .withThrowable(throwable)
                .track();

        loadingView.setVisibility(View.INVISIBLE);
        addCardView.setVisibility(View.INVISIBLE);
        cardView.setVisibility(View.INVISIBLE);
        retryView.setVisibility(View.VISIBLE);

        // The retry title and message are derived from the throwable by mapThrowable, so the text
        // varies with the error.
        ViewErrorMessage message = ErrorMappingUtilKt.mapThrowable(throwable, getContext());
        retryTitle.setText(message.getTitle());
        retryMessage.setText(message.getMessage());
    }

    private void showAddCard() {
        new Track.Builder(PagerTrackEvent.PAYMENT_FRAGMENT_EVENT_INIT_ADD).track();
        loadingView.setVisibility(View.INVISIBLE);
        retryView.setVisibility(View.INVISIBLE);
        addCardView.setVisibility(View.VISIBLE);
        cardView.setVisibility(View.INVISIBLE);
    }

    private void showCard(CardMask cardMask) {
        new Track.Builder(PagerTrackEvent.PAYMENT_FRAGMENT_EVENT_INIT_CARD).track();

        // The widget is filled before its panel is made visible.
        paymentCardWidget.loadCardInfo(cardMask);

        loadingView.setVisibility(View.INVISIBLE);
        retryView.setVisibility(View.INVISIBLE);
        addCardView.setVisibility(View.INVISIBLE);
        cardView.setVisibility(View.VISIBLE);
    }

    @Override
    public String fragmentTitle() {
        return getString(R.string.pager_payment_method_title);
    }

    @Override
    public void onRequestInjection() {
        Injector.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new Track.Builder(PagerTrackPage.PAYMENT_ADD)
                .track();
        // Loading starts here, after onCreateView has bound the views that load's handlers change.
        load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.pager_fragment_payment, container, false);

        retryView = view.findViewById(R.id.pager_retry);
        retryMessage = view.findViewById(R.id.pager_retry_message);
        retryTitle = view.findViewById(R.id.pager_retry_title);
        Button retryButton = view.findViewById(R.id.pager_retry_button);

        loadingView = view.findViewById(R.id.loading_view);
        addCardView = view.findViewById(R.id.add_payment_card_view);
        cardView = view.findViewById(R.id.payment_card_view);

        creditCardForm = view.findViewById(R.id.credit_card_form);
        buttonAddCard = view.findViewById(R.id.add_credit_card);
        paymentCardWidget = view.findViewById(R.id.payment_card_widget);
        // Delete taps from the widget go to ClickDeleteCardListener, which asks for confirmation
        // before deleting.
        paymentCardWidget.onClickDeleteCardListener(new ClickDeleteCardListener());

        // Focus changes re-check the form to enable or disable the add button; the click listener
        // validates again, so an add starts only for a valid card even if the button state is
        // stale.
        creditCardForm.setOnFocusChangeListener(new CardFocusChangeListener());
        buttonAddCard.setOnClickListener(new AddCardButtonListener());
        retryButton.setOnClickListener(new RetryButtonListener());

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // TAP_CLOSE is tracked on every destroy, whatever caused it.
        new Track.Builder(PagerTrackEvent.TAP_CLOSE).track();
        if (paymentProvider != null) {
            // Passes null to unregister, and only when a provider was injected.
            paymentProvider.registerCardListener(null);
        }
        // Disposing cancels any load or delete in flight, so their handlers no longer run against
        // this fragment's views.
        disposables.dispose();
    }

    /**
     * onDeleteAction shows a yes/no dialog, and yes calls deletePaymentMethod, which shows loading
     * and deletes by token. Success reloads, and failure shows the same card again with a toast.
     */
    public class ClickDeleteCardListener implements PaymentCardWidget.OnClickDeleteCardListener {

        private ClickDeleteCardListener() {}

        private void onDeleteSuccess() {
            new Track.Builder(PagerTrackEvent.PAYMENT_SERVICE_DELETE_SUCCESS).track();
            // Reloading lets the provider's load decide whether a card or the add form follows the
            // deletion.
            PaymentFragment.this.load();
        }

        private void onDeleteConfirmed(CardMask cardMask, DialogInterface dialog, int which) {
            new Track.Builder(PagerTrackEvent.PAYMENT_TAP_DELETE_CONFIRM).track();
            deletePaymentMethod(cardMask);
        }

        private void onDeleteError(CardMask cardMask, Throwable throwable) {
            new Track.Builder(PagerTrackEvent.PAYMENT_SERVICE_DELETE_ERROR).track();
            // The card is shown again because deletePaymentMethod replaced it with the loading
            // panel.
            PaymentFragment.this.showCard(cardMask);
            Toast.makeText(getContext(), R.string.pager_error_deleting_card, Toast.LENGTH_LONG)
                .show();
        }

        public void deletePaymentMethod(CardMask cardMask) {
            PaymentFragment.this.showLoading();
            // The cardMask is captured in the error lambda so the failure path can redraw the same
            // card.
            PaymentFragment.this.disposables.add(paymentProvider
                .delete(cardMask.token())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ClickDeleteCardListener.this::onDeleteSuccess, throwable -> ClickDeleteCardListener.this.onDeleteError(cardMask, throwable)));
        }

        @Override
        public void onDeleteAction(CardMask cardMask) {
            new Track.Builder(PagerTrackEvent.PAYMENT_TAP_DELETE).track();
            showCancelDialog(cardMask);
        }

        public void showCancelDialog(CardMask cardMask) {
            new AlertDialog.Builder(requireActivity())
                    .setMessage(R.string.pager_delete_credit_card_question)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> ClickDeleteCardListener.this.onDeleteConfirmed(cardMask, dialog, which))
                    .setNegativeButton(android.R.string.no, (dialog, which) -> {
                        new Track.Builder(PagerTrackEvent.PAYMENT_TAP_DELETE_CANCEL).track();
                        // Cancel only dismisses; the card panel was never hidden, so nothing needs
                        // restoring.
                        dialog.dismiss();
                    })
                    .show();
        }

    }

    public class CardFocusChangeListener implements View.OnFocusChangeListener {
        private CardFocusChangeListener() {}

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The button is enabled only when the form reports a valid card, checked on both focus
            // gain and focus loss.
            buttonAddCard.setEnabled(creditCardForm.isCreditCardValid());
        }
    }

    public class AddCardButtonListener implements View.OnClickListener {
        private AddCardButtonListener() {}

        @Override
        public void onClick(View view) {
            // Validity is checked again at click time, so an invalid form never reaches addCard.
            if (creditCardForm.isCreditCardValid()) {
                addCard(creditCardForm.getCreditCard());
            }
        }
    }

    public class RetryButtonListener implements View.OnClickListener {
        private RetryButtonListener() {}

        @Override
        public void onClick(View v) {
            load();
        }
    }

    public class RegisterCardCallback implements PaymentProvider.RegisterCardCallback {

        private RegisterCardCallback() {}

        @Override
        public void failed() {
            // Replaces the loading panel that addCard showed with the add form; the form is not
            // cleared, so the entered data stays.
            new Track.Builder(PagerTrackEvent.CARD_ADD_ERROR).track();
            showAddCard();
            Toast.makeText(getContext(), R.string.pager_error_register_card, Toast.LENGTH_LONG).show();
        }

        @Override
        public void success() {
            new Track.Builder(PagerTrackEvent.CARD_ADDED).track();
            // The form is cleared and refocused before reloading, so the next add starts empty
            // while the new card is fetched.
            creditCardForm.clearForm();
            creditCardForm.focusCreditCard();
            load();
        }

    }

    /**
     * Injection hook that hands the SDK's payment provider to the fragment, which also registers
     * the card callback.
     */
    public static final class Provider extends SDKProvider<PaymentFragment> {
        @Override
        public void inject(PaymentFragment fragment) {
            fragment.registerPaymentProvider(paymentProvider());
        }
    }

}
