/*
 * Displays a vertical, divided list of appointments, asks for the next page when the user nears
 * the end, and inserts "upcoming" and "past" section headers. Every scroll change runs
 * calculateForLoadMore, which calls the ScrollCallback once and then stays quiet until show
 * delivers a page and clears isLoading. buildAppointmentDataClass keeps two flags across calls, so
 * each header is added at most once over all pages. The nested Provider supplies the image
 * downloader, and changes to the loading footer are posted to the view's queue.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

final class AppointmentsView extends SDKBaseRecyclerView {

  /**
   * The number of rows from the end at which the next page is requested.
   */
  private static final int VISIBLE_THRESHOLD = 5;

  private AppointmentAdapter adapter;
  private AppointmentSelectedListener listener;
  private final LinearLayoutManager layout;
  private boolean isLoading;
  /**
   * These flags persist across pages so section headers are not repeated. Nothing in this class
   * resets them.
   */
  private boolean havingPastAppointments = false;
  private boolean havingUpcomingAppointments = false;
  private ImageDownloader imageDownloader;
  private ScrollCallback scrollCallback;

  public AppointmentsView(Context context) {
      this(context, null);
  }

  public AppointmentsView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
  }

  public AppointmentsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setHasFixedSize(true);
    layout = new LinearLayoutManager(getContext());
    setLayoutManager(layout);
    addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
    addScrollListener();
    setClipToPadding(false);

    adapter = new AppointmentAdapter(context, imageDownloader);
    adapter.setHasStableIds(false);
    setAdapter(adapter);
  }

  public interface ScrollCallback {
    void onLoadMore();
  }

  public static final class Provider extends SDKProvider<AppointmentsView> {
    @Override public void inject(AppointmentsView target) {
      target.imageDownloader = avatarDownloader(target.getContext());
    }
  }

  /**
   * We calculate the remaining appointments to know when the user near to the bottom and we need to load more
   */
  final void calculateForLoadMore() {
    int totalItemCount = layout.getItemCount();
    int lastVisibleItem = layout.findLastVisibleItemPosition();
    // Example: with 20 items and the last visible item at 15, the check is 20 <= 20, so more is
    // requested; at 14 it is 20 <= 19, and nothing happens. isLoading is set even when there is no
    // callback, and only show clears it.
    if (!isLoading && totalItemCount <= (lastVisibleItem + VISIBLE_THRESHOLD)) {
      if (scrollCallback != null) {
        scrollCallback.onLoadMore();
      }
      isLoading = true;
    }
  }

  /**
   * Build a list with AppointmentDataClass merging there appointments and headers
   *
   * @param appointments list of appointments
   * @return appointments and section headers
   */
  private List<AppointmentDataClass> buildAppointmentDataClass(List<Appointment> appointments) {
    List<AppointmentDataClass> data = new ArrayList<>();
    // Once both headers exist, every later page is copied in as plain rows.
    if (havingUpcomingAppointments && havingPastAppointments) {
      for (int i = 0; i < appointments.size(); i++) {
        data.add(new AppointmentDataClass(appointments.get(i), null));
      }
    } else if (appointments.size() > 0) {
      // Example on a fresh view: [U1, U2, P1] becomes [upcoming header, U1, U2, past header, P1]
      // and sets both flags. A following page [P2] then takes the plain-row branch above.
      Appointment first = appointments.get(0);
      if (!havingUpcomingAppointments && first.isUpcoming()) {
        data.add(new AppointmentDataClass(null, getResources().getString(R.string.pager_appointments_section_upcoming)));
        havingUpcomingAppointments = true;
      } else if (!havingPastAppointments && first.isPastAppointment()) {
        data.add(new AppointmentDataClass(null, getResources().getString(R.string.pager_appointments_section_past)));
        havingPastAppointments = true;
      }
      data.add(new AppointmentDataClass(first, null));

      int index;
      // Collects the consecutive upcoming items after the first one. The first non-upcoming item
      // ends the run, and everything from there on, upcoming or not, is placed after the past
      // section start.
      for (index = 1; index < appointments.size() && appointments.get(index).isUpcoming(); index++) {
        data.add(new AppointmentDataClass(appointments.get(index), null));
      }
      if (index < appointments.size() && !havingPastAppointments) {
        data.add(new AppointmentDataClass(null, getResources().getString(R.string.pager_appointments_section_past)));
        havingPastAppointments = true;
      }

      for (int i = index; i < appointments.size(); i++) {
        data.add(new AppointmentDataClass(appointments.get(i), null));
      }
    }
    return data;
  }

  /**
   * Add a listener that notification when the user is scrolling
   */
  private void addScrollListener() {
    // setOnScrollChangeListener is the View-level listener, so any change of scroll position
    // rechecks the threshold.
    setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> calculateForLoadMore());
  }

  //<--- Public methods --->//

  public void hideLoadingMoreBottomView() {
    // Posted so the adapter change runs later on the UI thread, outside the current call stack,
    // such as a scroll callback.
    post(() -> adapter.hideLoadingMoreBottomView());
  }

  public void setListener(AppointmentSelectedListener listener) {
    this.adapter.setCallback(listener);
    this.listener = listener;
  }

  public void show(List<Appointment> appointments) {
    // Clearing isLoading after handing over the page lets the next scroll near the end request
    // another page.
    adapter.appointmentDataList(buildAppointmentDataClass(appointments));
    isLoading = false;
  }

  public void addScrollCallback(ScrollCallback scrollCallback) {
    this.scrollCallback = scrollCallback;
  }

  public void showLoadingMoreBottomView() {
    post(() -> adapter.showLoadingMoreBottomView());
  }
}
