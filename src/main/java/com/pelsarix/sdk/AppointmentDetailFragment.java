/*
 * Shows one appointment's details and turns the user's taps into requests on an
 * AppointmentDetailViewModel, which reports back through LiveData that this fragment observes.
 * onAttach requires the host activity to be an AppointmentActionListener. onViewCreated binds the
 * views and then wires click listeners and observers. Data flows from the view model through the
 * observers into showAppointment, showLoading, showRetry or loadMap, which fill text, hide rows
 * and turn the options menu on or off. Encounter events go to the listener, chat-history events
 * open a ChatHistoryFragment, and address, map and phone taps launch external intents.
 */
package com.pelsarix.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class AppointmentDetailFragment extends SDKBaseFragment {

  static final String TAG = "appointment_detail_tag";

  /**
   * Set from outside through setViewModel. setObservers dereferences it as soon as the view is
   * created, so it must be set before onViewCreated runs.
   */
  private AppointmentDetailViewModel viewModel;
  private ImageDownloader imageDownloader;
  private ImageView providerAvatarImageView;
  private TextView providerNameTextView;
  private TextView providerSpecialityTextView;
  private TextView appointmentDateTextView;
  private TextView appointmentTimeTextView;
  private LinkTextView appointmentAddressTextView;
  private LinkTextView appointmentPhoneTextView;
  private StaticMapImageView appointmentMapImageView;
  private PagerErrorView pagerErrorView;
  private View loadingView;
  private View chatHistoryActionView;
  private View appointmentRescheduleActionView;
  private View appointmentCancelActionView;
  private View appointmentMapLayout;
  private View appointmentActionsView;
  /**
   * The host activity, cast in onAttach. It receives the encounter events that this fragment does
   * not handle itself.
   */
  private AppointmentActionListener listener;
  private TextView appointmentPriceTitleTextView;
  private TextView appointmentPriceTextView;
  private View rowPriceView;
  private View nurseNotesView;
  private TextView appointmentNurseNoteTextView;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // The cast fails at attach time and is rethrown with the activity's name, so a host that lacks
    // the interface is reported before any view work starts.
    try {
      listener = (AppointmentActionListener) requireActivity();
    } catch (ClassCastException error) {
      throw new ClassCastException(requireActivity().toString() + " must implement AppointmentActionListener");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.pager_fragment_appointment_detail, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs on every view creation, so a view recreated from the back stack records another page
    // view.
    Tracker.page(TrackPage.APPOINTMENT_DETAIL).track();

    loadingView = view.findViewById(R.id.pager_loading);
    pagerErrorView = view.findViewById(R.id.pager_error_view);
    rowPriceView = view.findViewById(R.id.appointment_row_cost);
    nurseNotesView = view.findViewById(R.id.appointment_row_nurse_note);
    providerAvatarImageView = view.findViewById(R.id.appointment_avatar);
    providerNameTextView = view.findViewById(R.id.appointment_provider_name);
    providerSpecialityTextView = view.findViewById(R.id.appointment_provider_speciality);
    appointmentDateTextView = view.findViewById(R.id.appointment_date);
    appointmentTimeTextView = view.findViewById(R.id.appointment_time);
    appointmentAddressTextView = view.findViewById(R.id.appointment_address);
    appointmentPhoneTextView = view.findViewById(R.id.appointment_phone);
    appointmentNurseNoteTextView = view.findViewById(R.id.appointment_nurse_note);
    appointmentPriceTitleTextView = view.findViewById(R.id.appointment_cost_title);
    appointmentPriceTextView = view.findViewById(R.id.appointment_cost);
    appointmentMapImageView = view.findViewById(R.id.appointment_map);
    appointmentActionsView = view.findViewById(R.id.appointment_actions);
    appointmentCancelActionView = view.findViewById(R.id.appointment_cancel_action);
    appointmentRescheduleActionView = view.findViewById(R.id.appointment_reschedule_action);
    chatHistoryActionView = view.findViewById(R.id.chat_history_action);
    appointmentMapLayout = view.findViewById(R.id.appointment_row_map);

    AccessibilityUtils.accessibleTouchTarget(appointmentAddressTextView);
    AccessibilityUtils.accessibleTouchTarget(appointmentPhoneTextView);

    // These calls must come after the lookups above because each one uses the bound fields. Any
    // value an observer delivers, including one the LiveData already holds, is rendered straight
    // into those views.
    handleKeyboardState();
    setListeners();
    setObservers();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.pager_appointment_detail_menu, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // This only asks the view model. In this fragment the calendar insert happens later, in
    // addAppointmentToCalendar, when getAddAppointmentToCalendar emits.
    if (item.getItemId() == R.id.pager_action_add_to_calendar) {
      viewModel.addAppointmentToCalendar();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onRequestInjection() {
    Injector.inject(this);
  }

  /**
   * Each factory sets exactly one argument key: "appointment:info" with the full Parcelable here,
   * or "appointment:id" with only the id in the overload below.
   */
  public static AppointmentDetailFragment newInstance(Appointment appointment) {
    AppointmentDetailFragment fragment = new AppointmentDetailFragment();
    Bundle args = new Bundle();
    args.putParcelable("appointment:info", appointment);
    fragment.setArguments(args);
    return fragment;
  }

  public static AppointmentDetailFragment newInstance(String appointmentId) {
    AppointmentDetailFragment fragment = new AppointmentDetailFragment();
    Bundle args = new Bundle();
    args.putString("appointment:id", appointmentId);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Empty at creation. showAppointment replaces the title once an appointment arrives.
   */
  @Override public String fragmentTitle() {
    return "";
  }

  public void setImageDownloader(ImageDownloader imageDownloader) {
    this.imageDownloader = imageDownloader;
  }

  public void setViewModel(AppointmentDetailViewModel viewModel) {
    this.viewModel = viewModel;
  }

  private void addAppointmentToCalendar(Appointment appointment) {
    // A detached fragment has no Context, so the event is dropped with neither tracking nor a
    // calendar insert.
    if (getContext() == null) {
      return;
    }

    Tracker.event(TrackEvent.APPOINTMENT_DETAIL_ADD_TO_CALENDAR_PRESSED).track();
    CalendarUtils.addAppointmentInCalendar(getContext(), appointment);
  }

  // <--- Methods ---> //

  private void handleKeyboardState() {
    // Closes the soft keyboard 200 ms after the view is created. It is posted through a view of
    // this layout, so it runs on the UI thread.
    chatHistoryActionView.postDelayed(() -> KeyboardUtils.close(getView()), 200L);
  }

  private void loadMap(String url) {
    // A null URL means there is no map, so the whole map row is hidden instead of leaving an empty
    // image.
    if (url != null) {
      appointmentMapImageView.loadMap(url);
    } else {
      appointmentMapLayout.setVisibility(View.GONE);
    }
  }

  private void openChatHistory(ChatHistoryInfo chatHistoryInfo) {
    Tracker.event(TrackEvent.APPOINTMENT_DETAIL_ACTIVITY_EVENT_CHAT_HISTORY).track();
    // Pushes the chat history screen keyed by the triage id under the tag "chat_history_tag".
    addFragment(ChatHistoryFragment.newInstance(chatHistoryInfo.getTriageId()), "chat_history_tag");
  }

  private void setListeners() {
    chatHistoryActionView.setOnClickListener(v -> viewModel.openChatHistory());
    appointmentRescheduleActionView.setOnClickListener(v -> viewModel.rescheduleAppointment());
    appointmentCancelActionView.setOnClickListener(v -> viewModel.cancelAppointment());
    // The address text and the map image share the same directions behaviour, each with its own
    // listener instance.
    appointmentAddressTextView.setOnClickListener(new ShowDirectionsClickListener());
    appointmentMapImageView.setOnClickListener(new ShowDirectionsClickListener());
  }

  private void setObservers() {
    viewModel.getShowLoading().observe(getViewLifecycleOwner(), this::showLoading);
    viewModel.getShowRetry().observe(getViewLifecycleOwner(), this::showRetry);
    // Null appointments are ignored, so whatever was shown before stays on screen.
    viewModel.getAppointment().observe(getViewLifecycleOwner(), appointment -> {
      if (appointment != null) {
        showAppointment(appointment);
      }
    });
    viewModel.getLoadMapImage().observe(getViewLifecycleOwner(), this::loadMap);
    // The payload is pair-shaped: first is the EncounterConfig and second is the Encounter. Both
    // are cast without a type check, so a different payload throws ClassCastException.
    viewModel.getShowEncounter().observe(getViewLifecycleOwner(),
        new JavaEventObserver<>(it -> {
              if (listener != null) {
                listener.onActionGoToEncounter((EncounterConfig) it.getFirst(), (Encounter) it.getSecond());
              }
            }
        ));
    viewModel.getActionOnAppointment().observe(getViewLifecycleOwner(),
        new JavaEventObserver<>(it -> {
          if (listener != null) {
            listener.onActionCreateEncounter((EncounterConfig) it);
          }
        }));
    viewModel.getShowChatHistory()
        .observe(getViewLifecycleOwner(), new JavaEventObserver<>(this::openChatHistory));

    viewModel.getAddAppointmentToCalendar()
        .observe(getViewLifecycleOwner(), new JavaEventObserver<>(appointment -> {
          if (appointment != null) {
            addAppointmentToCalendar(appointment);
          }
        }));
  }

  private void showAppointment(Appointment appointment) {
    // The view model picks the title string resource for this appointment, and it replaces the
    // empty fragmentTitle.
    setTitle(getString(viewModel.getAppointmentTitle(appointment)));
    providerNameTextView.setText(appointment.providerName());
    if (appointment.providerSpeciality() == null) {
      providerSpecialityTextView.setText(R.string.pager_appointment_provider_default);
    } else {
      providerSpecialityTextView.setText(appointment.providerSpeciality());
    }

    // A null prefix means the date comes from LocalDateUtils.dateAppointment. Otherwise the prefix
    // text and longDate are combined into one line through the placeholder string.
    Integer appointmentPrefix = viewModel.prefix(appointment);
    if (appointmentPrefix == null) {
      appointmentDateTextView.setText(LocalDateUtils.dateAppointment(appointment.date()));
    } else {
      String prefix = getString(appointmentPrefix);
      String date = appointment.longDate();
      String text = getString(R.string.pager_placeholder_appointment_detail_date_prefix,
          prefix,
          date);
      appointmentDateTextView.setText(text);
    }
    appointmentTimeTextView.setText(appointment.hour());
    appointmentAddressTextView.setLinkText(appointment.address());

    // Without a phone, the field shows the pager_appointment_na text, clears the link and drops
    // the click listener, so a tap does nothing. With a phone, the plain text is emptied and the
    // number becomes the link text with a dial listener.
    if (StringUtils.isNullOrEmpty(appointment.phone())) {
      appointmentPhoneTextView.setText(getString(R.string.pager_appointment_na));
      appointmentPhoneTextView.setLinkText("");
      appointmentPhoneTextView.setOnClickListener(null);
    } else {
      appointmentPhoneTextView.setText("");
      appointmentPhoneTextView.setLinkText(appointment.phone());
      appointmentPhoneTextView.setOnClickListener(new PhoneCallClickListener());
    }

    // The placeholder resource is used directly when there is no avatar URL, and as the
    // downloader's placeholder otherwise. imageDownloader must already be set whenever an avatar
    // URL is present.
    int placeholder = viewModel.getAvatarPlaceholder(appointment);
    if (StringUtils.isNullOrEmpty(appointment.avatar())) {
      providerAvatarImageView.setImageDrawable(ContextCompat.getDrawable(requireContext(), placeholder));
    } else {
      ImageDownloader.Options options = new ImageDownloader.Options.Builder().fit()
          .centerInside()
          .placeholder(placeholder)
          .build();
      imageDownloader.download(appointment.avatar(), providerAvatarImageView, options);
    }

    // Only one of the two views is hidden. A past appointment hides appointmentActionsView and
    // keeps the chat history action, while an upcoming one hides the chat history action.
    final View action = appointment.isPastAppointment() ? appointmentActionsView : chatHistoryActionView;
    action.setVisibility(View.GONE);

    // A missing or empty nurse note hides the whole note row.
    if (!StringUtils.isNullOrEmpty(appointment.nurseNote())) {
      appointmentNurseNoteTextView.setText(appointment.nurseNote());
    } else {
      nurseNotesView.setVisibility(View.GONE);
    }

    // Horizon members get a fixed out-of-pocket title and message in place of the copay amount.
    if (viewModel.isHorizonMember(appointment)) {
      updateHorizonView(appointment);
    } else {
      updateGenericView(appointment);
    }

    // The add-to-calendar menu is offered only for appointments that are not in the past.
    setHasOptionsMenu(!appointment.isPastAppointment());
  }

  private void showLoading(Boolean show) {
    // Loading hides the menu, but hiding the loader does not bring it back; only showAppointment
    // turns the menu on again.
    if (show) {
      setHasOptionsMenu(false);
    }
    // INVISIBLE rather than GONE keeps the loader's space in the layout.
    loadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
  }

  private void showRetry(Throwable throwable) {
    // A non-null error turns off the menu and shows the error view, whose retry action calls
    // loadAppointment. Null means there is no error, and the view is hidden.
    if (throwable != null) {
      setHasOptionsMenu(false);
      pagerErrorView.configureViewWithThrowable(throwable, () -> viewModel.loadAppointment())
          .show();
    } else {
      pagerErrorView.hide();
    }
  }

  private void updateGenericView(Appointment appointment) {
    appointmentPriceTitleTextView.setText(getResources().getString(R.string.pager_appointment_copay));
    // The copay is formatted into the placeholder string when the view model allows it. Otherwise
    // the whole price row, title included, is hidden.
    if (viewModel.showCopay(appointment)) {
      String copay = getResources().getString(R.string.pager_placeholder_copay, appointment.copay());
      appointmentPriceTextView.setText(copay);
    } else {
      rowPriceView.setVisibility(View.GONE);
    }
  }

  private void updateHorizonView(Appointment appointment) {
    appointmentPriceTitleTextView.setText(getResources().getString(R.string.pager_appointment_out_of_pocket));
    appointmentPriceTextView.setText(getResources().getString(R.string.pager_appointment_out_of_pocket_msg));
  }

  /**
   * The private constructor means only this fragment creates it. The URI is read at tap time, so
   * it is whatever the view model returns at that moment.
   */
  public class ShowDirectionsClickListener implements View.OnClickListener {

    private ShowDirectionsClickListener() {
    }

    @Override public void onClick(View v) {
      Uri directionsUri = viewModel.getDirectionsUri();
      if (directionsUri != null) {
        Intent intent = new Intent(Intent.ACTION_VIEW, directionsUri);
        // If no app can handle the intent, the exception is swallowed and the tap does nothing.
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
      }
    }
  }

  public class PhoneCallClickListener implements View.OnClickListener {

    private PhoneCallClickListener() {
    }

    @Override public void onClick(View v) {
      Uri phoneUri = viewModel.getPhoneCallUri();
      if (phoneUri != null) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(phoneUri);
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
      }
    }
  }
}
