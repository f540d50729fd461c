/*
 * Exercises a logged-in PagerSession end to end against a local PagerServer under Robolectric.
 * Every test starts from the same @Before state: a tenant with one "flu" reason, user Ana who can
 * log in with "code-1", an initialized SDK, and a session whose listeners append to events.
 * encounterCall turns the SDK's asynchronous callbacks into plain return values by running the
 * main looper through PagerTestSupport.await. Each test therefore reads as a sequence of blocking
 * steps, and their effects are then read back from the PagerServer, user and request objects.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTestSupport.API_KEY;
import static com.pelsarix.sdk.PagerTestSupport.await;
import static com.pelsarix.sdk.PagerTestSupport.config;
import static com.pelsarix.sdk.PagerTestSupport.login;
import static com.pelsarix.sdk.PagerTestSupport.setup;
import static com.pelsarix.sdk.PagerTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

@RunWith(RobolectricTestRunner.class)
public class PagerSessionTest {

    /**
     * Listener callbacks are appended here in the order they fire. Several tests compare the whole
     * list, so an extra or repeated callback fails them, not just a missing one.
     */
    private final List<String> events = new ArrayList<>();
    private PagerServer server;
    private PagerServer.User ana;
    private PagerSession session;

    @Before
    public void loginAgainstPagerServer() throws Exception {
        server = startServer();
        PagerServer.Tenant tenant = server.addTenant(API_KEY, PagerTestSupport.TENANT);
        // The second argument is the required flag that the first test reads back with
        // getRequired(). "mild" and "severe" are the values that later tests treat as accepted,
        // while "unbearable" is refused.
        tenant.addReason("flu", "Flu symptoms").attribute("severity", true, "mild", "severe");
        ana = tenant.addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1").consentOfCare(true);
        // Only authentication failures are recorded. onError is left empty, so other SDK errors
        // never reach events and never affect the list comparisons.
        setup(config(API_KEY).errorListener(new Pager.ErrorListener() {
            @Override
            public void onAuthenticationFailed() {
                events.add("authentication failed");
            }

            @Override
            public void onError(@NonNull Throwable error) {
            }
        }).build());
        // login throws an AssertionError if authenticate yields a PagerException instead of a
        // session, so a broken setup fails here and not inside a test body.
        session = login(AuthenticationConfig.createWithAuthCode("code-1", null));
        session.addListener(new SessionListener() {
            @Override
            public void onCreateEncounter(PagerSession pagerSession, Encounter encounter) {
                events.add("created " + encounter.identifier());
            }

            @Override
            public void onUpdateEncounter(PagerSession pagerSession, Encounter encounter) {
                events.add("updated " + encounter.identifier());
            }

            @Override
            public void onSessionInvalid(PagerSession pagerSession) {
                events.add("session invalid");
            }
        });
    }

    @After
    public void stopPagerServer() throws Exception {
        server.close();
    }

    /**
     * Either callback stores its argument, giving an Encounter on success or a PagerException on
     * error, and the caller casts to the type it expects. If neither callback fires, await fails
     * the test after its 15-second deadline.
     */
    private static Object encounterCall(Consumer<EncounterCallback> call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new EncounterCallback() {
            @Override
            public void onSuccess(Encounter encounter) {
                result.set(encounter);
            }

            @Override
            public void onError(PagerException exception) {
                result.set(exception);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    private Object createEncounter(EncounterConfig config) {
        return encounterCall(callback -> session.createEncounter(config, null, callback));
    }

    private static EncounterConfig flu(String severity) {
        return new EncounterConfig.Builder("flu").addAttribute("severity", severity).setNotes("fever since monday").build();
    }

    /**
     * Casting to PagerException makes an unexpected success fail loudly with a ClassCastException,
     * instead of comparing an Encounter against an error code.
     */
    private static SDKError error(Object result) {
        return ((PagerException) result).error();
    }

    @Test
    public void sessionListsReasonsAndCreatesAndLoadsEncounters() {
        AtomicReference<List<EncounterReason>> reasons = new AtomicReference<>();
        session.encounterReasons(new EncounterReasonsCallback() {
            @Override
            public void onSuccess(List<EncounterReason> list) {
                reasons.set(list);
            }

            @Override
            public void onError(PagerException exception) {
                throw new AssertionError(exception);
            }
        });
        await(() -> reasons.get() != null);
        assertEquals("flu", reasons.get().get(0).getCode());
        assertTrue(reasons.get().get(0).getAttributes().get(0).getRequired());
        // Before anything is created, asking for the current encounter is an error
        // (ENCOUNTER_NOT_FOUND) rather than a null success.
        assertEquals(PagerError.ENCOUNTER_NOT_FOUND, error(encounterCall(session::currentEncounter)));

        Encounter created = (Encounter) createEncounter(flu("mild"));

        // The server side is checked too: Ana owns exactly one encounter, and its id is the one
        // the SDK returned.
        assertEquals(ana.encounters(), java.util.Collections.singletonList(created.identifier()));
        assertSame(PagerEncounterState.Pending.INSTANCE, created.encounterState());
        // Creating fires onCreateEncounter once and onUpdateEncounter not at all. Equality against
        // a one-element list catches both kinds of mistake.
        assertEquals(java.util.Collections.singletonList("created " + created.identifier()), events);
        Encounter current = (Encounter) encounterCall(session::currentEncounter);
        assertEquals(created.identifier(), current.identifier());
        Encounter byId = (Encounter) encounterCall(callback -> session.encounterById(created.identifier(), callback));
        assertEquals("flu", byId.encounterConfig().getReasonCode());
        assertEquals("fever since monday", byId.encounterConfig().getNotes());
        // An unknown id fails with the same ENCOUNTER_NOT_FOUND code as an absent current
        // encounter.
        assertEquals(PagerError.ENCOUNTER_NOT_FOUND,
                error(encounterCall(callback -> session.encounterById("triage-unknown", callback))));
    }

    @Test
    public void createEncounterReportsWhyTheServerRefusedIt() {
        // Server state carries across these steps, so their order matters. An invalid attribute
        // value is refused while consent is on. Withdrawing consent makes even a valid request
        // fail with TERMS_OF_SERVICE_REQUIRED. Once one encounter exists, a second valid request
        // ("severe") fails with ENCOUNTER_ALREADY_CREATED.
        assertEquals(PagerError.INVALID_ENCOUNTER_REASON, error(createEncounter(flu("unbearable"))));
        ana.consentOfCare(false);
        assertEquals(PagerError.TERMS_OF_SERVICE_REQUIRED, error(createEncounter(flu("mild"))));
        ana.consentOfCare(true);
        createEncounter(flu("mild"));
        assertEquals(PagerError.ENCOUNTER_ALREADY_CREATED, error(createEncounter(flu("severe"))));
    }

    @Test
    public void sessionReadsUnreadCountAndUpdatesPushTokenLocationAndLanguage() {
        Encounter encounter = (Encounter) createEncounter(flu("mild"));
        // Two provider messages on the encounter should yield an unread count of exactly 2 for
        // Ana.
        server.addProviderMessage(encounter.identifier(), "How are you feeling?");
        server.addProviderMessage(encounter.identifier(), "Any fever?");
        AtomicReference<Integer> unread = new AtomicReference<>();
        session.unreadMessagesCount(new UnreadMessagesCountCallback() {
            @Override
            public void onSuccess(int unreadCount) {
                unread.set(unreadCount);
            }

            @Override
            public void onError(PagerException exception) {
                throw new AssertionError(exception);
            }
        });
        await(() -> unread.get() != null);
        assertEquals(2, (int) unread.get());

        AtomicReference<String> pushResult = new AtomicReference<>();
        session.updatePushNotificationToken("push-new", new Pager.UpdatePushNotificationTokenCallback() {
            @Override
            public void onSuccess() {
                pushResult.set("ok");
            }

            @Override
            public void onFailed(PagerException exception) {
                pushResult.set(exception.toString());
            }
        });
        await(() -> pushResult.get() != null);
        assertEquals("ok", pushResult.get());
        // The new push token is read back from Ana's first registered device on the server.
        assertEquals("push-new", ana.devices().get(0).token);

        Location location = new Location("gps");
        location.setLatitude(4.65);
        location.setLongitude(-74.05);
        session.setLocation(location);
        // The location is checked only as the same object coming back from the session. No request
        // is asserted for it.
        assertSame(location, session.getLocation());

        // Pager.updateLanguage is static, so it applies to requests made afterwards. The
        // currentEncounter call below exists only to produce one such request to inspect.
        Pager.updateLanguage(Language.ES_CO);
        encounterCall(session::currentEncounter);
        List<RecordedRequest> requests = server.requests();
        RecordedRequest last = requests.get(requests.size() - 1);
        // The last recorded request must be the currentEncounter call, which confirms that the
        // header being checked comes from a call made after the language change.
        assertEquals("/core/v2/triages/current", last.getPath());
        assertEquals("es-CO", last.getHeader("x-pager-language"));
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheSdk() {
        AtomicReference<String> result = new AtomicReference<>();
        session.logout(new LogoutCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailed(PagerException exception) {
                result.set(exception.toString());
            }
        });
        await(() -> result.get() != null);

        assertEquals("ok", result.get());
        // Logout must revoke Ana's tokens on the server, clear Pager's current session, and mark
        // this session object invalid.
        assertTrue(server.sessionTokens(ana).isEmpty());
        assertNull(Pager.getCurrentSession());
        assertFalse(session.isValid());
        // Only "session invalid" is expected. A normal logout must not also report an
        // authentication failure.
        assertEquals(java.util.Collections.singletonList("session invalid"), events);
    }

    @Test
    public void aSessionTheServerNoLongerAcceptsIsInvalidatedAndReported() {
        // The server is told to reject this session's armor token, while the SDK still holds it as
        // valid.
        server.expireSession(session.armorToken().value());

        Object result = encounterCall(session::currentEncounter);

        // The first rejected call both returns EXPIRED_SESSION and invalidates the session. That
        // fires the error listener and the session listener, checked with contains because their
        // relative order is not asserted.
        assertEquals(PagerError.EXPIRED_SESSION, error(result));
        assertFalse(session.isValid());
        assertTrue(events.contains("authentication failed"));
        assertTrue(events.contains("session invalid"));
        // Once invalidated, the session keeps failing with the same EXPIRED_SESSION code.
        assertEquals(PagerError.EXPIRED_SESSION, error(encounterCall(session::currentEncounter)));
    }
}
