/*
 * Screen that shows a visit summary for a triage id and lets the user confirm it. newInstance
 * stores the triage id in the arguments. onRequestInjection gets a ConfirmVisit from the Provider
 * and registers ConfirmVisitListener, and then onViewCreated sends the init event. ConfirmVisit
 * answers with states that ConfirmVisitListener turns into the loading view, the bound
 * ConfirmVisitView, an error toast or a pop of the back stack; payment and promotion requests go
 * to the hosting activity. ConfirmClickListener turns clicks in the view into events sent back to
 * ConfirmVisit, and onDestroy destroys it.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/** Fragment for confirming a visit. */
public final class ConfirmVisitFragment extends SDKBaseFragment {
  public static final String TAG = "confirm_visit_tag";
  public static final String EXTRA_TRIAGE_ID = "EXTRA_TRIAGE_ID";

  public ConfirmVisit confirmVisit;

  public ConfirmVisitView confirmVisitView;
  public View loadingView;
  public VisitResultListener listener;

  /**
   * Bridges clicks from ConfirmVisitView to events on confirmVisit. It is attached only once an
   * Idle state has been shown.
   */
  public class ConfirmClickListener implements ConfirmVisitView.ConfirmVisitClickListener {
    private ConfirmClickListener() {}

    @Override public void onConfirm() {
      // The confirm tap is tracked before the result is known. Success and failure are tracked
      // separately when the matching state arrives.
      new Track.Builder(PagerTrackEvent.VISIT_CONFIRMED).track();
      confirmVisit.send(ConfirmVisit.Event.confirm(getTriageIdFromExtras()));
    }

    @Override public void onPaymentOptionSelected() {
      confirmVisit.send(ConfirmVisit.Event.openPayment());
    }

    @Override public void onPromotionCodeSelected() {
      confirmVisit.send(ConfirmVisit.Event.openPromotionCodes());
    }
  }

  public class ConfirmVisitListener implements ConfirmVisit.Listener {
    private ConfirmVisitListener() {}

    @SuppressWarnings("ConstantConditions")
    @Override public void send(ConfirmVisit.State state) {
      // States are told apart by type. A state that matches none of these branches is ignored.
      if (state instanceof ConfirmVisit.State.Loading) {
        showLoading();
      } else if (state instanceof ConfirmVisit.State.Failure) {
        new Track.Builder(PagerTrackEvent.VISIT_CREATED_ERROR).track();
        showError((ConfirmVisit.State.Failure) state);
      } else if (state instanceof ConfirmVisit.State.Idle) {
        // Rebinds the view and sets a new click listener each time an Idle state arrives.
        showConfirmVisitInfo(((ConfirmVisit.State.Idle) state).confirmVisit());
      } else if (state instanceof ConfirmVisit.State.Confirmed) {
        new Track.Builder(PagerTrackEvent.VISIT_CREATED).track();
        // getFragmentManager() returns null when the fragment is not associated with a manager,
        // and in that case the pop is skipped.
        if (getFragmentManager() != null) {
          getFragmentManager().popBackStack();
        }
      } else if (state instanceof ConfirmVisit.State.OpenPayment) {
        if (listener != null) {
          listener.onVisitWantsOpenPayment();
        }
      } else if (state instanceof ConfirmVisit.State.OpenPromotionCodes) {
        if (listener != null) {
          listener.onVisitWantsOpenPromotionCodes();
        }
      }
    }
  }

  /**
   * Reads the id stored by newInstance. getArguments() is used without a check, so the fragment
   * must be created through newInstance or given equivalent arguments.
   */
  private String getTriageIdFromExtras() {
    return getArguments().getString(EXTRA_TRIAGE_ID);
  }

  public static ConfirmVisitFragment newInstance(String triageId) {
    ConfirmVisitFragment fragment = new ConfirmVisitFragment();
    Bundle args = new Bundle();
    args.putString(EXTRA_TRIAGE_ID, triageId);
    fragment.setArguments(args);
    return fragment;
  }

  private void showConfirmVisitInfo(ConfirmVisitUIModel model) {
    loadingView.setVisibility(View.INVISIBLE);
    confirmVisitView.setVisibility(View.VISIBLE);
    confirmVisitView.bindTo(model);
    confirmVisitView.setConfirmVisitClickListener(new ConfirmClickListener());
  }

  /**
   * Shows the summary again instead of the loading view, and reports the failure message as a
   * short toast.
   */
  private void showError(ConfirmVisit.State.Failure failure) {
    loadingView.setVisibility(View.INVISIBLE);
    confirmVisitView.setVisibility(View.VISIBLE);
    Toast.makeText(requireContext(), failure.message(), Toast.LENGTH_SHORT).show();
  }

  private void showLoading() {
    loadingView.setVisibility(View.VISIBLE);
    confirmVisitView.setVisibility(View.INVISIBLE);
  }

  @Override public String fragmentTitle() {
    return getString(R.string.pager_confirm_visit_title);
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    try {
      // Only activities that implement VisitResultListener can host this fragment. A failing cast
      // is rethrown with the activity named in the message.
      listener = (VisitResultListener) requireActivity();
    } catch (ClassCastException e) {
      throw new ClassCastException(requireActivity().toString()
          + " must implement VisitResultListener");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.pager_activity_confirm_visit, container, false);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // confirmVisit is still null if injection never happened. The check lets an early destroy pass
    // without touching it.
    if (confirmVisit != null) {
      confirmVisit.destroy();
    }
  }

  /**
   * Must run before onViewCreated, because onViewCreated sends the init event through
   * confirmVisit. The state listener is registered here, before that first event is sent.
   */
  @Override public void onRequestInjection() {
    Injector.inject(this);
    confirmVisit.receive(new ConfirmVisitListener());
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    confirmVisitView = (ConfirmVisitView) view.findViewById(R.id.confirm_visit_view);
    loadingView =  view.findViewById(R.id.pager_loading);
    KeyboardUtils.close(view);
    confirmVisit.send(ConfirmVisit.Event.init(getTriageIdFromExtras()));
  }

  /**
   * This interface must be implemented by activities that wish to listen events on confirm visit
   * view.
   */
  public interface VisitResultListener {
    void onVisitWantsOpenPayment();

    void onVisitWantsOpenPromotionCodes();
  }

  public static final class Provider extends SDKProvider<ConfirmVisitFragment> {
    @Override public void inject(ConfirmVisitFragment fragment) {
      // Builds a new ConfirmVisit from the reactive API and the current user for each fragment
      // that is injected.
      PagerUser pagerUser = pagerUser();
      fragment.confirmVisit = new ConfirmVisit(reactivePagerApi(), pagerUser);
    }
  }
}
