/*
 * Robolectric tests for the encounter history list and the chat history it opens, run against a
 * stub pager server seeded with past encounters and provider messages. Before each test a tenant
 * and user are added to a fresh server, the SDK is set up with the test API key, and the user logs
 * in by auth code; the server is closed after each test. Each test opens the history intent and
 * waits until the RecyclerView holds the expected rows. It then scrolls to trigger paging, and
 * reads the server's recorded requests to check which page cursors were sent and when paging
 * stopped.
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

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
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
public class EncounterHistoryScreensTest {

    /**
     * One hour in milliseconds, the spacing between seeded encounter times.
     */
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    private PagerServer server;
    private PagerServer.User ana;
    private PagerSession session;
    /**
     * Fixed once per test, so the seeded times and the expected dates come from the same instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void loginAgainstPagerServer() throws Exception {
        server = startServer();
        ana = server.addTenant(API_KEY, PagerTestSupport.TENANT)
                .addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1");
        setup(config(API_KEY).build());
        session = login(AuthenticationConfig.createWithAuthCode("code-1", null));
    }

    @After
    public void stopPagerServer() throws Exception {
        server.close();
    }

    /**
     * Expects the view to exist and be a TextView; any other view fails the cast.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void encounterHistoryShowsPagesOf20AndOpensTheChatHistory() {
        List<String> encounters = new ArrayList<>();
        // Encounter i is i hours old, so with the newest first, encounter 1 lands on row 0 and
        // encounter 20 on row 19.
        for (int i = 1; i <= 23; i++) {
            String id = server.addPastEncounter(ana, "flu", now - i * HOUR);
            encounters.add(id);
            // Only encounter 2 gets no participant, which puts the default name on row 1.
            if (i != 2) {
                server.encounterParticipant(id, "Nurse " + i, null);
            }
        }

        PagerSDKActivity activity = open(session.createEncounterHistoryIntent(app()));
        EncounterHistoryFragment history = awaitShown(activity, EncounterHistoryFragment.class);
        RecyclerView list = history.requireView().findViewById(R.id.triage_history_view);
        // The first page of 20 shows before the rest.
        awaitUi(() -> count(list) >= 20);
        assertEquals("Nurse 1", text(row(list, 0), R.id.triage_history_participant_name));
        // No participant: the default name
        assertEquals("Nurse", text(row(list, 1), R.id.triage_history_participant_name));
        assertEquals(LocalDateUtils.dateMedium(new java.util.Date(now - HOUR)),
                text(row(list, 0), R.id.triage_history_date));
        assertEquals("Nurse 20", text(row(list, 19), R.id.triage_history_participant_name));
        // The remaining three rows come from the second page.
        awaitUi(() -> count(list) == 23);
        assertEquals("Nurse 23", text(row(list, 22), R.id.triage_history_participant_name));
        // Scrolling far down again and again gives the list every chance to ask for a third page;
        // the request count below shows it does not.
        for (int i = 0; i < 10; i++) {
            scroll(list, 10_000);
        }
        List<String> pages = new ArrayList<>();
        for (RecordedRequest request : server.requests()) {
            // Only the list requests carry this query, and each page's cursor is its from
            // parameter.
            if (request.getPath().contains("/core/v2/triages?")) {
                pages.add(request.getRequestUrl().queryParameter("from"));
            }
        }
        // The second page starts 1 ms before the 20th encounter; the short page ends the history.
        assertEquals(2, pages.size());
        // Worked: the 20th encounter is at now minus 72,000,000 ms, so the second page asks from
        // now minus 72,000,001 ms, as formatted by DateUtils.to.
        assertEquals(DateUtils.to(now - 20 * HOUR - 1), pages.get(1));

        // Row 2 holds encounters.get(2), the encounter three hours old.
        row(list, 2).performClick();
        awaitShown(activity, ChatHistoryFragment.class);
        // The chat history request names the opened encounter's triage, so its path ends with that
        // id.
        awaitUi(() -> server.requests().stream().anyMatch(r -> r.getPath().endsWith("triage=" + encounters.get(2))));
    }

    @Test
    public void chatHistoryShowsTheEncounterMessagesAndLoadsOlderPagesUntilNoneAreLeft() {
        String encounter = server.addPastEncounter(ana, "flu", now - HOUR);
        server.encounterParticipant(encounter, "Nurse Joy", null);
        // 25 messages with a first page of 22 leave exactly 3 for one older page.
        for (int i = 1; i <= 25; i++) {
            server.addProviderMessage(encounter, "Message " + i);
        }
        List<Long> times = new ArrayList<>();
        // times.get(k) is taken as the time of Message k+1, in the order the messages were added.
        for (com.google.gson.JsonObject message : server.chat().messages(encounter)) {
            times.add(message.get("time").getAsLong());
        }

        PagerSDKActivity activity = open(session.createEncounterHistoryIntent(app()));
        RecyclerView list = awaitShown(activity, EncounterHistoryFragment.class).requireView()
                .findViewById(R.id.triage_history_view);
        // Only the one seeded encounter is listed.
        awaitUi(() -> count(list) == 1);
        row(list, 0).performClick();
        RecyclerView messages = awaitShown(activity, ChatHistoryFragment.class).requireView()
                .findViewById(R.id.chat_messages_view);
        // The newest message shows first, once the first page is in.
        awaitUi(() -> shows(messages, "Message 25"));
        // Scroll up until Message 1 appears, at most 20 times, so a stalled load fails the
        // assertion instead of looping.
        for (int i = 0; i < 20 && !shows(messages, "Message 1"); i++) {
            scroll(messages, -10_000);
        }
        assertTrue(shows(messages, "Message 1"));
        // After the top is reached, alternating scrolls give the screen the chance to ask again;
        // the request list shows it makes only one more request.
        for (int i = 0; i < 10; i++) {
            scroll(messages, i % 2 == 0 ? 10_000 : -10_000);
        }

        // Worked: the first request has no time and returns Messages 4 to 25. The second asks
        // before Message 4's time (times.get(3)) and returns 1 to 3. The third asks before Message
        // 1's time and returns nothing, after which no more requests follow.
        List<String> pages = new ArrayList<>();
        for (RecordedRequest request : server.requests()) {
            if (request.getPath().contains("/core/messages/" + ana.id() + "?")) {
                // The first page has no time parameter, which puts null first in the list.
                pages.add(request.getRequestUrl().queryParameter("time"));
            }
        }
        // Newest 22, then the 3 before the oldest shown, then nothing before the first message.
        assertEquals(java.util.Arrays.asList(null, DateUtils.to(times.get(3)), DateUtils.to(times.get(0))), pages);
    }

    /**
     * Only rows bound within the current count are looked at, and rows without a received-message
     * text view are skipped.
     */
    private static boolean shows(RecyclerView messages, String text) {
        for (int i = 0; i < count(messages); i++) {
            View message = row(messages, i).findViewById(R.id.widget_text_received_message);
            if (message != null && text.equals(((TextView) message).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void emptyHistoryShowsTheEmptyMessage() {
        PagerSDKActivity activity = open(session.createEncounterHistoryIntent(app()));
        View screen = awaitShown(activity, EncounterHistoryFragment.class).requireView();
        // The empty view turns visible only after the empty page has loaded, so the test polls for
        // it.
        awaitUi(() -> screen.findViewById(R.id.pager_no_messages).getVisibility() == View.VISIBLE);
        assertEquals("You have no past chats.", text(screen, R.id.pager_no_messages_content));
    }
}
