/*
 * Custom view that shows the visit summary and reports user actions. onFinishInflate inflates the
 * inner layout into this FrameLayout, looks up the text views, and attaches click listeners to the
 * confirm button, the payment row and the promo code row. bindTo fills these views from a
 * ConfirmVisitUIModel; it shows prompts when the payment or promo code is missing and hides the
 * promo row for one organization code. Clicks are forwarded to the ConfirmVisitClickListener set
 * through setConfirmVisitClickListener.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class ConfirmVisitView extends FrameLayout {
  public TextView providerNameView;
  public TextView providerSpecialityView;
  public TextView hourView;
  public TextView timeView;
  public TextView phoneConsultationCostView;
  public TextView inPersonConsultationCostView;
  public TextView paymentView;
  public TextView promotionsView;

  public ConfirmVisitClickListener confirmVisitClickListener;

  /**
   * Formats the raw cost string through the money placeholder resource. The string itself is not
   * parsed or checked.
   */
  private String inPersonVisitCost(ConfirmVisitUIModel confirmVisitUIModel) {
    return getResources().getString(R.string.pager_money_placeholder,
        confirmVisitUIModel.inPersonConsultationCost());
  }

  /**
   * Compares the organization code while ignoring case. A null code never matches, because
   * equalsIgnoreCase returns false for null.
   */
  private boolean isHorizonMember(ConfirmVisitUIModel confirmVisitUIModel) {
    return "horizon".equalsIgnoreCase(confirmVisitUIModel.organizationCode());
  }

  /**
   * When StringUtils.isNullOrEmpty reports the payment as missing, the add-payment prompt is shown
   * in its place. promoCodeInfo below follows the same pattern for the promo code.
   */
  private String paymentInfo(ConfirmVisitUIModel confirmVisitUIModel) {
    return StringUtils.isNullOrEmpty(confirmVisitUIModel.payment())
        ? getResources().getString(R.string.pager_confirm_visit_add_payment_method)
        : confirmVisitUIModel.payment();
  }

  private String phoneConsultationCost(ConfirmVisitUIModel confirmVisitUIModel) {
    return getResources().getString(R.string.pager_money_placeholder,
        confirmVisitUIModel.phoneConsultationCost());
  }

  private String promoCodeInfo(ConfirmVisitUIModel confirmVisitUIModel) {
    return StringUtils.isNullOrEmpty(confirmVisitUIModel.promotionCode())
        ? getResources().getString(R.string.pager_confirm_visit_add_promo_code)
        : confirmVisitUIModel.promotionCode();
  }

  /**
   * date() may return null when the stored time fails to parse, and that value is passed on to
   * LocalDateUtils unchanged. visitHour does the same.
   */
  private String visitDate(ConfirmVisitUIModel confirmVisitUIModel) {
    return LocalDateUtils.dateMedium(confirmVisitUIModel.date());
  }

  private String visitHour(ConfirmVisitUIModel confirmVisitUIModel) {
    return LocalDateUtils.timeShort(confirmVisitUIModel.date());
  }

  public ConfirmVisitView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ConfirmVisitView(Context context) {
    super(context);
  }

  public ConfirmVisitView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Requires onFinishInflate to have run first, since every text view field is assigned there and
   * is still null before that.
   */
  public void bindTo(ConfirmVisitUIModel confirmVisitUIModel) {
    providerNameView.setText(StringUtils.emptyIfNull(confirmVisitUIModel.providerName()));
    providerSpecialityView.setText(StringUtils.emptyIfNull(confirmVisitUIModel.providerSpeciality()));
    paymentView.setText(paymentInfo(confirmVisitUIModel));
    promotionsView.setText(promoCodeInfo(confirmVisitUIModel));
    timeView.setText(visitDate(confirmVisitUIModel));
    hourView.setText(visitHour(confirmVisitUIModel));
    phoneConsultationCostView.setText(phoneConsultationCost(confirmVisitUIModel));
    inPersonConsultationCostView.setText(inPersonVisitCost(confirmVisitUIModel));
    // Hides the promo row for horizon members and shows it for others on each bind.
    // INVISIBLE keeps its layout space.
    promotionsView.setVisibility(isHorizonMember(confirmVisitUIModel) ? INVISIBLE : VISIBLE);
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();
    // Passing true attaches the inner layout to this view as a child, so the findViewById calls
    // below find its views.
    LayoutInflater.from(getContext()).inflate(R.layout.pager_layout_confirm_visit, this, true);

    providerNameView = (TextView) findViewById(R.id.confirm_visit_provider_name);
    providerSpecialityView = (TextView) findViewById(R.id.confirm_visit_provider_speciality);
    phoneConsultationCostView = (TextView) findViewById(R.id.confirm_visit_phone_consultation);
    inPersonConsultationCostView = (TextView) findViewById(R.id.confirm_visit_person_visit);
    timeView = (TextView) findViewById(R.id.confirm_visit_time);
    hourView = (TextView) findViewById(R.id.confirm_visit_hour);
    paymentView = (TextView) findViewById(R.id.confirm_visit_payment);
    promotionsView = (TextView) findViewById(R.id.confirm_visit_promo_code);
    // The listeners are created once here and read confirmVisitClickListener only at click time.
    // This lets the fragment set or replace that listener later without rewiring the views.
    promotionsView.setOnClickListener(new PromotionCodeActionListener());

    Button confirmButton = (Button) findViewById(R.id.confirm_visit);
    confirmButton.setOnClickListener(new ConfirmVisitButtonListener());
    paymentView.setOnClickListener(new PaymentActionListener());
  }

  /**
   * The fragment calls this each time it shows an Idle state. Passing null silences all three
   * actions.
   */
  public void setConfirmVisitClickListener(ConfirmVisitClickListener confirmVisitClickListener) {
    this.confirmVisitClickListener = confirmVisitClickListener;
  }

  public interface ConfirmVisitClickListener {
    void onConfirm();

    void onPaymentOptionSelected();

    void onPromotionCodeSelected();
  }

  public class PromotionCodeActionListener implements OnClickListener {
    private PromotionCodeActionListener() {}

    @Override
    public void onClick(View view) {
      // Tracking happens before the null check, so a tap is recorded even when no listener is set.
      // The payment listener below behaves the same way.
      new Track.Builder(PagerTrackEvent.VISIT_CONFIRM_TAP_PROMOTIONS).track();
      if (confirmVisitClickListener != null) {
        confirmVisitClickListener.onPromotionCodeSelected();
      }
    }
  }

  public class PaymentActionListener implements OnClickListener {
    private PaymentActionListener() {}

    @Override
    public void onClick(View view) {
      new Track.Builder(PagerTrackEvent.VISIT_CONFIRM_TAP_PAYMENT).track();
      if (confirmVisitClickListener != null) {
        confirmVisitClickListener.onPaymentOptionSelected();
      }
    }
  }

  public class ConfirmVisitButtonListener implements OnClickListener {
    private ConfirmVisitButtonListener() {}

    @Override
    public void onClick(View view) {
      // Unlike the other two listeners, this one tracks nothing. The fragment tracks the confirm
      // tap in its own onConfirm.
      if (confirmVisitClickListener != null) {
        confirmVisitClickListener.onConfirm();
      }
    }
  }
}
