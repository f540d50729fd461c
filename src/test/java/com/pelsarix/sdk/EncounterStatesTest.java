/*
 * Tests that follow an encounter through its state pages while a stub pager server changes its
 * status. Setup gives the tenant a waiting room title and a line-position format and registers two
 * users, but each test logs in by itself. Each test sets a status on the server, waits for the
 * matching state fragment and compares its texts. It then counts the status requests the server
 * recorded, to tell changes pushed over the socket from changes found by polling.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.ScreenTestSupport.awaitShown;
import static com.pelsarix.sdk.ScreenTestSupport.awaitUi;
import static com.pelsarix.sdk.ScreenTestSupport.createEncounter;
import static com.pelsarix.sdk.ScreenTestSupport.on;
import static com.pelsarix.sdk.ScreenTestSupport.open;
import static com.pelsarix.sdk.ScreenTestSupport.shown;
import static com.pelsarix.sdk.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

/**
 * The encounter screen follows the encounter's state over the socket, or by polling while the
 * socket is down, and swaps in the matching state page.
 */
@RunWith(RobolectricTestRunner.class)
public class EncounterStatesTest {

    private PagerServer server;
    private PagerServer.User ana;
    /**
     * Ben is only used to hold a place ahead of Ana in the waiting room.
     */
    private PagerServer.User ben;
    private PagerSession session;

    @Before
    public void loginAgainstPagerServer() throws Exception {
        server = PagerTestSupport.startServer();
        PagerServer.Tenant tenant = ScreenTestSupport.tenant(server)
                .waitingRoom("Waiting room", "You are number %d in line");
        ben = tenant.addUser("Ben", "Ortiz", "ben@example.org").authCode("code-ben").consentOfCare(true);
        ana = tenant.addUser("Ana", "Ruiz", "ana@example.org").authCode("code-ana").consentOfCare(true);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void statePagesFollowTheSocket() {
        // Ben is already waiting when Ana's encounter reaches the waiting room.
        String bens = createEncounter(ScreenTestSupport.setupAndLogin("code-ben")).identifier();
        // Ben's encounter enters the waiting room first, so Ana's will be second.
        server.encounterStatus(bens, "waiting", "waiting_room");
        session = ScreenTestSupport.setupAndLogin("code-ana");
        Encounter encounter = createEncounter(session);
        // The message in the state data replaces the pending page's default text.
        server.encounterStatus(encounter.identifier(), "pending", "pending_chat", message("A nurse reads your answers"));

        ActivityScenario<PagerSDKActivity> scenario = open(session.createEncounterIntent(PagerTestSupport.app(), encounter));
        awaitShown(scenario, PendingChatStateFragment.class);
        assertEquals("A nurse reads your answers",
                on(scenario, a -> text(shown(a, PendingChatStateFragment.class), R.id.pager_state_message)));
        // The baseline is taken only after the socket is connected, so status requests made while
        // the screen opens are not counted.
        awaitUi(() -> server.connectedSockets(ana) == 1);
        int statusCalls = statusCalls(encounter);

        server.encounterStatus(encounter.identifier(), "waiting", "waiting_room");
        awaitShown(scenario, WaitingRoomStateFragment.class);
        // Position 2 because Ben's encounter is waiting ahead.
        awaitUi(() -> "You are number 2 in line".equals(waitingRoomText(scenario, R.id.pager_state_message)));
        assertEquals("Waiting room", waitingRoomText(scenario, R.id.pager_state_title));

        // The waiting room asks again every 15 s: Ben's turn came, Ana is next.
        server.encounterStatus(bens, "chat_in_progress", "chat");
        // Ben's encounter moving to chat leaves Ana first in line.
        awaitUi(() -> "You are number 1 in line".equals(waitingRoomText(scenario, R.id.pager_state_message)));

        JsonObject closed = message("Your visit is over");
        closed.addProperty("title", "Visit finished");
        server.encounterStatus(encounter.identifier(), "closed", "closed", closed);
        awaitShown(scenario, ClosedStateFragment.class);
        assertEquals("Your visit is over",
                on(scenario, a -> text(shown(a, ClosedStateFragment.class), R.id.pager_state_message)));
        // Every change came over the socket, none by asking for the status.
        assertEquals(statusCalls, statusCalls(encounter));
    }

    @Test
    public void statePagesArePolledWhileTheSocketIsDown() {
        // With the real-time service off no socket connects, so the screen has to poll the status
        // endpoint.
        server.realTimeService(false);
        session = ScreenTestSupport.setupAndLogin("code-ana");
        Encounter encounter = createEncounter(session);

        ActivityScenario<PagerSDKActivity> scenario = open(session.createEncounterIntent(PagerTestSupport.app(), encounter));
        awaitShown(scenario, PendingChatStateFragment.class);
        // Without a message in the state data, the pending page falls back to the string resource.
        assertEquals(PagerTestSupport.app().getString(R.string.pager_state_pending_message),
                on(scenario, a -> text(shown(a, PendingChatStateFragment.class), R.id.pager_state_message)));
        int statusCalls = statusCalls(encounter);

        JsonObject closed = message("Your visit is over");
        server.encounterStatus(encounter.identifier(), "closed", "closed", closed);
        awaitShown(scenario, ClosedStateFragment.class);
        assertEquals("Your visit is over",
                on(scenario, a -> text(shown(a, ClosedStateFragment.class), R.id.pager_state_message)));
        // More status calls than at the baseline show that the close was found by polling.
        assertTrue(statusCalls(encounter) > statusCalls);
    }

    /**
     * Builds the state data carrying the message text; callers may add more properties, such as a
     * title.
     */
    private static JsonObject message(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        return data;
    }

    /**
     * Returns null while the waiting room page is not shown yet, so awaitUi keeps polling instead
     * of failing on a missing fragment.
     */
    private static String waitingRoomText(ActivityScenario<PagerSDKActivity> scenario, int id) {
        return on(scenario, a -> {
            WaitingRoomStateFragment fragment = shown(a, WaitingRoomStateFragment.class);
            return fragment == null ? null : text(fragment, id);
        });
    }

    /**
     * Counts every status request recorded for this encounter since the server started, including
     * those made while the screen opened.
     */
    private int statusCalls(Encounter encounter) {
        int count = 0;
        for (RecordedRequest request : server.requests()) {
            if (request.getPath().endsWith("v2/triages/" + encounter.identifier() + "/status")) {
                count++;
            }
        }
        return count;
    }
}
