/*
 * Robolectric tests of PagerSDKActivity opened with an encounter intent built by the session. The
 * activity should show the state fragment that matches what PagerServer reports for the encounter,
 * then finish with a result code and extras describing the outcome. Before each test, a user logs
 * in; each test then creates an encounter, sets its status on the server and opens the activity
 * through ScreenTestSupport. The tests wait for fragments to appear or for the activity to finish.
 * The last test breaks the SDK setup or the session and checks the failure results.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.ScreenTestSupport.awaitShown;
import static com.pelsarix.sdk.ScreenTestSupport.awaitUi;
import static com.pelsarix.sdk.ScreenTestSupport.click;
import static com.pelsarix.sdk.ScreenTestSupport.createEncounter;
import static com.pelsarix.sdk.ScreenTestSupport.finished;
import static com.pelsarix.sdk.ScreenTestSupport.on;
import static com.pelsarix.sdk.ScreenTestSupport.open;
import static com.pelsarix.sdk.ScreenTestSupport.shown;
import static com.pelsarix.sdk.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ActivityScenario;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

/**
 * PagerSDKActivity shows the screen its intent names and reports the outcome as its result.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerSDKActivityTest {

    private PagerServer server;
    private PagerSession session;

    /**
     * Runs before each test: starts the server and logs in with code-1, leaving session as the
     * current session.
     */
    @Before
    public void loginAgainstPagerServer() throws Exception {
        server = PagerTestSupport.startServer();
        // The user gets two auth codes so that the last test can log in a second time with code-2.
        ScreenTestSupport.tenant(server).addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1").authCode("code-2")
                .consentOfCare(true);
        session = ScreenTestSupport.setupAndLogin("code-1");
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void closedEncounterReturnsItWithResultOk() {
        Encounter encounter = createEncounter(session);
        JsonObject closed = new JsonObject();
        closed.addProperty("title", "Visit finished");
        closed.addProperty("message", "Dr. Vega closed your visit");
        // The encounter is marked closed on the server, along with a JSON object whose title and
        // message the closed screen shows.
        server.encounterStatus(encounter.identifier(), "closed", "closed", closed);

        ActivityScenario<PagerSDKActivity> scenario = open(session.createEncounterIntent(PagerTestSupport.app(), encounter));
        awaitShown(scenario, ClosedStateFragment.class);
        assertEquals("Visit finished", on(scenario, a -> text(shown(a, ClosedStateFragment.class), R.id.pager_state_title)));
        assertEquals("Dr. Vega closed your visit",
                on(scenario, a -> text(shown(a, ClosedStateFragment.class), R.id.pager_state_message)));

        // Returns null because on hands back the lambda's value, and a click has none.
        on(scenario, a -> {
            click(shown(a, ClosedStateFragment.class), R.id.pager_state_button);
            return null;
        });
        awaitUi(() -> finished(scenario));
        Instrumentation.ActivityResult result = scenario.getResult();
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        // The result carries the encounter under EXTRA_ENCOUNTER, with the same identifier.
        Encounter returned = result.getResultData().getParcelableExtra(PagerSDKActivity.EXTRA_ENCOUNTER);
        assertEquals(encounter.identifier(), returned.identifier());
    }

    @Test
    public void encounterEndedWithErrorFinishesWithItsMessage() {
        Encounter encounter = createEncounter(session);
        JsonObject error = new JsonObject();
        error.addProperty("code", "ERR-PROVIDER");
        error.addProperty("message", "No provider could take your visit");
        // An error status ends with RESULT_FINISHED_WITH_ERROR and the server's message as
        // EXTRA_ERROR_MESSAGE. The code is CHAT_FINISHED_WITH_ERROR, not the server's own code.
        server.encounterStatus(encounter.identifier(), "cancelled", "error", error);

        ActivityScenario<PagerSDKActivity> scenario = open(session.createEncounterIntent(PagerTestSupport.app(), encounter));
        awaitShown(scenario, ErrorStateFragment.class);
        assertEquals("No provider could take your visit",
                on(scenario, a -> text(shown(a, ErrorStateFragment.class), R.id.pager_state_message)));

        on(scenario, a -> {
            click(shown(a, ErrorStateFragment.class), R.id.pager_state_button);
            return null;
        });
        awaitUi(() -> finished(scenario));
        Instrumentation.ActivityResult result = scenario.getResult();
        assertEquals(PagerSDKActivity.RESULT_FINISHED_WITH_ERROR, result.getResultCode());
        assertEquals("No provider could take your visit",
                result.getResultData().getStringExtra(PagerSDKActivity.EXTRA_ERROR_MESSAGE));
        assertEquals(PagerError.CHAT_FINISHED_WITH_ERROR,
                result.getResultData().getSerializableExtra(PagerSDKActivity.EXTRA_ERROR_CODE));
    }

    @Test
    public void hostsFinishBroadcastClosesTheScreen() {
        Encounter encounter = createEncounter(session);
        ActivityScenario<PagerSDKActivity> scenario = open(session.createEncounterIntent(PagerTestSupport.app(), encounter));
        // With no status set for the encounter, the screen shows the pending chat state.
        awaitShown(scenario, PendingChatStateFragment.class);

        LocalBroadcastManager.getInstance(PagerTestSupport.app()).sendBroadcast(new Intent(Pager.BROADCAST_FINISH_ACTIVITIES));
        // Delivers the local broadcast on the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver restarts the single-top activity; the system hands it the new intent.
        Intent restart = shadowOf(PagerTestSupport.app()).getNextStartedActivity();
        assertEquals(PagerSDKActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is handed to the running activity by hand, and the activity then
        // finishes with RESULT_OK.
        on(scenario, a -> {
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(a, restart);
            return null;
        });
        awaitUi(() -> finished(scenario));
        assertEquals(Activity.RESULT_OK, scenario.getResult().getResultCode());
    }

    @Test
    public void withoutSetupOrSessionItFinishesWithTheSdkError() {
        Encounter encounter = createEncounter(session);
        // The intent is built while the first session is valid and is reused for the two failing
        // opens.
        Intent intent = session.createEncounterIntent(PagerTestSupport.app(), encounter);

        // A setup that has not loaded its configuration leaves the SDK uninitialized.
        Pager.setupWith(PagerTestSupport.config(PagerTestSupport.API_KEY).build());
        // setupWith alone yields RESULT_FAILED with SDK_NOT_INITIALIZED.
        assertFailed(open(intent), PagerError.SDK_NOT_INITIALIZED);

        // Set up again but nobody logged in.
        PagerTestSupport.setup(PagerTestSupport.config(PagerTestSupport.API_KEY).build());
        // An SDK that is set up but has no current session fails with EXPIRED_SESSION.
        assertFailed(open(intent), PagerError.EXPIRED_SESSION);

        // The session ends while the screen is open.
        session = ScreenTestSupport.setupAndLogin("code-2");
        ActivityScenario<PagerSDKActivity> scenario = open(session.createEncounterIntent(PagerTestSupport.app(), encounter));
        awaitShown(scenario, PendingChatStateFragment.class);
        on(scenario, a -> {
            // The session is invalidated while the pending screen is open, and the activity must
            // notice this and fail with EXPIRED_SESSION.
            session.invalidate();
            return null;
        });
        assertFailed(scenario, PagerError.EXPIRED_SESSION);
    }

    /**
     * Every failure result must carry the expected error code and an error message extra, whatever
     * the cause.
     */
    private static void assertFailed(ActivityScenario<PagerSDKActivity> scenario, PagerError error) {
        awaitUi(() -> finished(scenario));
        Instrumentation.ActivityResult result = scenario.getResult();
        assertEquals(PagerSDKActivity.RESULT_FAILED, result.getResultCode());
        assertEquals(error, result.getResultData().getSerializableExtra(PagerSDKActivity.EXTRA_ERROR_CODE));
        assertTrue(result.getResultData().hasExtra(PagerSDKActivity.EXTRA_ERROR_MESSAGE));
    }
}
