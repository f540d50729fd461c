/*
 * Screen tests for appointments in PagerSDKActivity against a PagerServer stub that records
 * requests. Before each test, a tenant with one reason and the user Ana is set up, the SDK is
 * configured, and the session logs in with Ana's auth code. Each test adds server data and opens
 * an activity from a session intent. It waits with awaitShown and awaitUi because data and views
 * load asynchronously. It then checks the views, the intents started and the requests the server
 * recorded. The server is closed after each test.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTestSupport.API_KEY;
import static com.pelsarix.sdk.PagerTestSupport.app;
import static com.pelsarix.sdk.PagerTestSupport.config;
import static com.pelsarix.sdk.PagerTestSupport.login;
import static com.pelsarix.sdk.PagerTestSupport.setup;
import static com.pelsarix.sdk.PagerTestSupport.startServer;
import static com.pelsarix.sdk.ScreensTestSupport.awaitShown;
import static com.pelsarix.sdk.ScreenTestSupport.awaitUi;
import static com.pelsarix.sdk.ScreensTestSupport.count;
import static com.pelsarix.sdk.ScreensTestSupport.open;
import static com.pelsarix.sdk.ScreensTestSupport.row;
import static com.pelsarix.sdk.ScreensTestSupport.scroll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

@RunWith(RobolectricTestRunner.class)
public class AppointmentScreensTest {

    /**
     * One day in milliseconds, used to place appointments before or after now.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    private PagerServer server;
    private PagerServer.User ana;
    private PagerSession session;
    /**
     * Taken once, so appointment times set from it compare exactly with what screens and intents
     * carry.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void loginAgainstPagerServer() throws Exception {
        server = startServer();
        // The key the server hands out for the map; the detail screen shows a map only after
        // receiving one.
        server.googleMapKey("map-key-1");
        PagerServer.Tenant tenant = server.addTenant(API_KEY, PagerTestSupport.TENANT);
        tenant.addReason("flu", "Flu symptoms");
        // Ana's auth code "code-1" is the one used to log in below.
        ana = tenant.addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1").consentOfCare(true);
        setup(config(API_KEY).build());
        // Map keys are kept for the process; each test starts without them.
        SDKProvider.keys(null);
        // Logs in as Ana with the auth code her user was given above.
        session = login(AuthenticationConfig.createWithAuthCode("code-1", null));
    }

    @After
    public void stopPagerServer() throws Exception {
        server.close();
    }

    /**
     * Text of the TextView with the given id inside view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void appointmentHistoryListsTheServerAppointmentsAndOpensTheirDetail() {
        // Two upcoming appointments, 5 and 2 days ahead, and one 3 days past; only the 2-day one
        // has a phone number, address, copay and nurse notes.
        server.addAppointment(ana, "Dr. Omar Diaz", now + 5 * DAY).provider("Dermatology", "male", null);
        server.addAppointment(ana, "Dr. Ruth Vega", now + 2 * DAY)
                .provider("Cardiology", "female", "+15550100")
                .address("12 Main St", "Springfield", "IL", "62701")
                .copay("20").nurseNotes("Bring your last lab results");
        server.addAppointment(ana, "Dr. Kim Lee", now - 3 * DAY);

        PagerSDKActivity activity = open(session.createAppointmentHistoryIntent(app()));
        AppointmentsFragment list = awaitShown(activity, AppointmentsFragment.class);
        RecyclerView appointments = list.requireView().findViewById(R.id.appointments_view);
        // Three appointments plus the Upcoming and Past headers make five rows.
        awaitUi(() -> count(appointments) == 5);
        // Newest first, under section headers
        assertEquals("Upcoming", ((TextView) row(appointments, 0)).getText().toString());
        // The appointment 5 days ahead is listed before the one 2 days ahead.
        assertEquals("Dr. Omar Diaz", text(row(appointments, 1), R.id.appointment_provider_name));
        assertEquals("Cardiology", text(row(appointments, 2), R.id.appointment_provider_speciality));
        assertEquals("Past", ((TextView) row(appointments, 3)).getText().toString());
        assertEquals("Dr. Kim Lee", text(row(appointments, 4), R.id.appointment_provider_name));
        // The schedule button stays visible while the list has appointments.
        assertEquals(View.VISIBLE, list.requireView().findViewById(R.id.schedule_appointment).getVisibility());

        // Row 2 is Dr. Ruth Vega's appointment, the one with every detail set.
        row(appointments, 2).performClick();
        AppointmentDetailFragment detail = awaitShown(activity, AppointmentDetailFragment.class);
        View screen = detail.requireView();
        awaitUi(() -> "Dr. Ruth Vega".equals(text(screen, R.id.appointment_provider_name)));
        assertEquals("Upcoming appointment", activity.getTitle().toString());
        assertEquals("Cardiology", text(screen, R.id.appointment_provider_speciality));
        // Copay "20" is shown with a dollar sign.
        assertEquals("$20", text(screen, R.id.appointment_cost));
        assertEquals("Bring your last lab results", text(screen, R.id.appointment_nurse_note));
        // Street, city, state and zip are joined on one line.
        assertEquals("12 Main St, Springfield, IL 62701", text(screen, R.id.appointment_address));
        // Upcoming: actions, no chat history; the map shows once the keys are loaded
        assertEquals(View.VISIBLE, screen.findViewById(R.id.appointment_actions).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.chat_history_action).getVisibility());
        // The map depends on the keys request, so the test waits until the server has seen it.
        awaitUi(() -> server.requests().stream().anyMatch(r -> r.getPath().endsWith("/core/keys")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.appointment_row_map).getVisibility());

        screen.findViewById(R.id.appointment_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number instead of placing the call.
        assertEquals("tel:+15550100", dial.getDataString());
        screen.findViewById(R.id.appointment_address).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        // Directions use a geo URI at 0,0 with the address as a percent-encoded query, spaces as
        // %20 and commas as %2C.
        assertEquals("geo:0,0?q=12%20Main%20St%2C%20Springfield%2C%20IL%2062701", directions.getData().toString());
        assertEquals("Add to calendar",
                shadowOf(activity).getOptionsMenu().findItem(R.id.pager_action_add_to_calendar).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.pager_action_add_to_calendar);
        // The calendar intent starts some time after the menu click, so the test waits for it.
        awaitUi(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent calendar = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Appointment with Dr. Ruth Vega", calendar.getStringExtra(CalendarContract.Events.TITLE));
        // The event begins at the appointment's own time, now plus two days.
        assertEquals(now + 2 * DAY, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
    }

    @Test
    public void appointmentListAsksForPagesOf20UntilAShortPage() {
        // Creates 23 past appointments, one per day back from now, so Dr. Number 1 is the newest.
        for (int i = 1; i <= 23; i++) {
            server.addAppointment(ana, "Dr. Number " + i, now - i * DAY);
        }

        PagerSDKActivity activity = open(session.createAppointmentHistoryIntent(app()));
        AppointmentsFragment list = awaitShown(activity, AppointmentsFragment.class);
        RecyclerView appointments = list.requireView().findViewById(R.id.appointments_view);
        // The first page of 20 plus the Past header is loaded, so row 20 holds the 20th
        // appointment.
        awaitUi(() -> count(appointments) >= 21);
        assertEquals("Dr. Number 20", text(row(appointments, 20), R.id.appointment_provider_name));
        // After the second page, all 23 appointments and the header are shown.
        awaitUi(() -> count(appointments) == 24);
        row(appointments, 23);
        assertEquals("Dr. Number 23", text(row(appointments, 23), R.id.appointment_provider_name));
        // Scrolling well past the end must not ask for a third page, since the second page held
        // only 3 of a possible 20.
        for (int i = 0; i < 10; i++) {
            scroll(appointments, 10_000);
        }

        List<String> pages = new ArrayList<>();
        for (RecordedRequest request : server.requests()) {
            // Keeps only appointment list requests, whose queries are compared below in order.
            if (request.getPath().contains("/core/appointments?")) {
                pages.add(request.getRequestUrl().query());
            }
        }
        // The second page starts 1 ms before the 20th appointment; the short page ends the list.
        assertEquals(Arrays.asList("limit=20", "limit=20&from=" + DateUtils.to(now - 20 * DAY - 1)), pages);
    }

    @Test
    public void cancelIsRequestedInTheOpenEncounterWhichIsShownNext() {
        // An encounter is open before the detail screen opens, so the cancel is requested in it.
        Encounter open = ScreenTestSupport.createEncounter(session);
        String id = server.addAppointment(ana, "Dr. Ruth Vega", now + 2 * DAY).id();

        PagerSDKActivity activity = open(session.createAppointmentDetailIntent(app(), id));
        View screen = awaitShown(activity, AppointmentDetailFragment.class).requireView();
        awaitUi(() -> "Dr. Ruth Vega".equals(text(screen, R.id.appointment_provider_name)));
        screen.findViewById(R.id.appointment_cancel_action).performClick();

        awaitShown(activity, EncounterFragment.class);
        // The server recorded exactly one cancel request for the appointment in that encounter.
        assertEquals(Arrays.asList("cancel " + id), server.appointmentRequests(open.identifier()));
    }

    @Test
    public void scheduleButtonAsksInTheOpenEncounter() {
        // The open encounter is where the schedule request must land.
        Encounter open = ScreenTestSupport.createEncounter(session);

        PagerSDKActivity activity = open(session.createAppointmentHistoryIntent(app()));
        View screen = awaitShown(activity, AppointmentsFragment.class).requireView();
        // With no appointments the empty view shows, and the schedule button still works.
        awaitUi(() -> screen.findViewById(R.id.appointments_empty_view).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.schedule_appointment).performClick();

        awaitShown(activity, EncounterFragment.class);
        // The schedule request names no appointment, so it is recorded as null.
        assertEquals(Arrays.asList("schedule null"), server.appointmentRequests(open.identifier()));
    }

    @Test
    public void withoutOpenEncounterRescheduleStartsTheEncounterCreation() {
        // The server has no map key to hand out.
        server.googleMapKey(null);
        // An address is set, so the missing map is due to the key alone.
        String id = server.addAppointment(ana, "Dr. Ruth Vega", now + 2 * DAY)
                .address("12 Main St", "Springfield", "IL", "62701").id();

        PagerSDKActivity activity = open(session.createAppointmentDetailIntent(app(), id));
        View screen = awaitShown(activity, AppointmentDetailFragment.class).requireView();
        awaitUi(() -> "Dr. Ruth Vega".equals(text(screen, R.id.appointment_provider_name)));
        // No map key: no map
        awaitUi(() -> screen.findViewById(R.id.appointment_row_map).getVisibility() == View.GONE);
        // No encounter is open here, so rescheduling opens encounter creation instead.
        screen.findViewById(R.id.appointment_reschedule_action).performClick();

        EncounterCreationFragment creation = awaitShown(activity, EncounterCreationFragment.class);
        EncounterConfig config = creation.requireArguments().getParcelable("ENCOUNTER_CONFIG_EXTRA");
        // Creation is set up with the reschedule reason code and the appointment id in its
        // metadata.
        assertEquals("appointment_reschedule", config.getReasonCode());
        assertEquals(id, config.getMetadata().get("appointmentId"));
    }

    @Test
    public void canceledPastAppointmentOffersItsChatHistory() {
        // A past flu encounter from 10 days back, with one message from the provider.
        String triage = server.addPastEncounter(ana, "flu", now - 10 * DAY);
        server.addProviderMessage(triage, "Your appointment is booked");
        // A canceled past appointment linked to that encounter as its triage.
        String id = server.addAppointment(ana, "Dr. Kim Lee", now - 3 * DAY).status("canceled").triage(triage).id();

        PagerSDKActivity activity = open(session.createAppointmentDetailIntent(app(), id));
        View screen = awaitShown(activity, AppointmentDetailFragment.class).requireView();
        awaitUi(() -> "Dr. Kim Lee".equals(text(screen, R.id.appointment_provider_name)));
        assertEquals("Canceled appointment", activity.getTitle().toString());
        // A canceled appointment offers no actions, only its chat history.
        assertEquals(View.GONE, screen.findViewById(R.id.appointment_actions).getVisibility());
        screen.findViewById(R.id.chat_history_action).performClick();

        ChatHistoryFragment history = awaitShown(activity, ChatHistoryFragment.class);
        RecyclerView messages = history.requireView().findViewById(R.id.chat_messages_view);
        // Waits until the messages have loaded and are shown before scanning them.
        awaitUi(() -> messages.getVisibility() == View.VISIBLE && count(messages) > 0);
        // Rows may bind after the list appears, so the scan repeats until the provider's text
        // shows up as a received message.
        awaitUi(() -> {
            for (int i = 0; i < count(messages); i++) {
                // Rows without a received-message view give null and are skipped.
                View message = row(messages, i).findViewById(R.id.widget_text_received_message);
                if (message != null && "Your appointment is booked".equals(((TextView) message).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }
}
