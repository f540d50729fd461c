/*
 * A FrameLayout that shows one saved card. onFinishInflate inflates its layout and binds the three
 * views. loadCardInfo fills those views from a CardMask and keeps that CardMask, and the delete
 * button hands it to the registered listener. loadCardInfo needs onFinishInflate to have run
 * first, since the view fields are null until then.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class PaymentCardWidget extends FrameLayout {

    public TextView cardNumber;
    public TextView cardExpiryDate;
    public ImageView cardHolder;

    /**
     * Null until onClickDeleteCardListener is called, and a delete tap is ignored while it is
     * null.
     */
    public OnClickDeleteCardListener onClickDeleteCardListener;
    public CardMask cardMask;

    public PaymentCardWidget(Context context) {
        super(context);
    }

    public PaymentCardWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentCardWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void onDeleteButtonClick(View v) {
        if(onClickDeleteCardListener != null) {
            onClickDeleteCardListener.onDeleteAction(cardMask);
        }
    }

    /**
     * CardUtil.findCardType receives the masked number, not a full card number, and its front
     * image resource is used.
     */
    private int cardHolderImage(String cardNumber) {
        return CardUtil.findCardType(cardNumber).frontResource();
    }

    public void loadCardInfo(CardMask cardMask) {
        this.cardMask = cardMask;
        cardNumber.setText(cardMask.maskedNumber());
        // The expiry string resource is used as a format pattern with the expiration date as its
        // argument.
        cardExpiryDate.setText(String.format(getResources().getString(R.string.pager_card_expiry_date), cardMask.expirationDate()));
        cardHolder.setImageResource(cardHolderImage(cardMask.maskedNumber()));
    }

    public void onClickDeleteCardListener(OnClickDeleteCardListener onClickDeleteCardListener) {
        this.onClickDeleteCardListener = onClickDeleteCardListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with attachToRoot true, so the layout's views become children of this widget
        // and the returned view is this widget itself.
        View inflatedView = LayoutInflater.from(getContext()).inflate(R.layout.pager_widget_payment_card, this, true);
        cardHolder = inflatedView.findViewById(R.id.card_holder);
        cardNumber = inflatedView.findViewById(R.id.card_mask_number);
        cardExpiryDate = inflatedView.findViewById(R.id.card_expiry_date);

        ImageButton deleteCard = inflatedView.findViewById(R.id.delete_card);
        deleteCard.setOnClickListener(this::onDeleteButtonClick);

        // A PAYMENT_CONTAINER track runs each time the widget finishes inflating.
        new Track.Builder(PagerTrackPage.PAYMENT_CONTAINER)
                .track();
    }

    public interface OnClickDeleteCardListener {
        void onDeleteAction(CardMask cardMask);
    }

}
