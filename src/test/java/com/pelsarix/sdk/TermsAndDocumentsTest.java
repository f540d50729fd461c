/*
 * Tests the steps a user meets before a new encounter: the terms of service accept screen, its
 * terms and privacy viewers, and required documents. Each test logs Ana in on a fresh PagerServer
 * tenant and gives the session a location. It then opens the encounter creation intent, waits for
 * screens and taps their buttons through tap. Afterwards it checks both the screen shown and the
 * server's record of Ana's consent, accepted documents and encounters. Tenant data changed in the
 * middle of a test reaches the app only through a new request, such as the viewer's retry.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.ScreenTestSupport.awaitShown;
import static com.pelsarix.sdk.ScreenTestSupport.awaitUi;
import static com.pelsarix.sdk.ScreenTestSupport.click;
import static com.pelsarix.sdk.ScreenTestSupport.on;
import static com.pelsarix.sdk.ScreenTestSupport.open;
import static com.pelsarix.sdk.ScreenTestSupport.shown;
import static com.pelsarix.sdk.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ActivityScenario;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

/**
 * The terms of service accept screen with its terms and privacy viewers, and required
 * documents, on the way to a new encounter.
 */
@RunWith(RobolectricTestRunner.class)
public class TermsAndDocumentsTest {

    /**
     * The privacy URL that the tenant's terms carry; the privacy test expects the WebView to load
     * exactly this URL.
     */
    private static final String PRIVACY_URL = "https://acme.example.org/privacy";

    private PagerServer server;
    private PagerServer.Tenant tenant;
    private PagerServer.User ana;
    private PagerSession session;

    @Before
    public void loginAgainstPagerServer() throws Exception {
        // Each test gets a new server, closed in stopServer, so tenants, users and their consents
        // never carry over from one test to the next.
        server = PagerTestSupport.startServer();
        tenant = ScreenTestSupport.tenant(server);
        // The auth code "code-1" ties Ana to the login that setupAndLogin performs on the next
        // line.
        ana = tenant.addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1");
        session = ScreenTestSupport.setupAndLogin("code-1");
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.4168);
        location.setLongitude(-3.7038);
        session.setLocation(location);
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /**
     * Waits for the terms accept screen, which these tests reach while Ana has not given consent
     * of care; the documents test has consent set already and opens the intent itself.
     */
    private ActivityScenario<PagerSDKActivity> openCreation() {
        ActivityScenario<PagerSDKActivity> scenario =
                open(session.createEncounterIntent(PagerTestSupport.app(), new EncounterConfig.Builder("flu").build()));
        awaitShown(scenario, TermsOfServiceAcceptFragment.class);
        return scenario;
    }

    private static void tap(ActivityScenario<PagerSDKActivity> scenario, Class<? extends Fragment> screen, int id) {
        // A second of reading first: buttons ignore taps closer than half a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // on needs a result, so the click lambda returns null.
        on(scenario, a -> {
            click(shown(a, screen), id);
            return null;
        });
    }

    @Test
    public void acceptingTheTermsRecordsConsentAndCreatesTheEncounter() {
        // The terms are set before the screen opens, so the agree button has terms to accept.
        tenant.termsOfService("Acme care terms", "1. Your data stays with Acme.", PRIVACY_URL);
        ActivityScenario<PagerSDKActivity> scenario = openCreation();
        // No encounter exists before the terms are accepted.
        assertTrue(ana.encounters().isEmpty());

        tap(scenario, TermsOfServiceAcceptFragment.class, R.id.pager_tos_validation_agree);
        awaitShown(scenario, PendingChatStateFragment.class);
        // One tap both records consent on the server and creates exactly one encounter, after
        // which the pending chat screen is shown.
        assertTrue(ana.consentOfCare());
        assertEquals(1, ana.encounters().size());
    }

    @Test
    public void termsViewerShowsTheServersTermsAndRetries() {
        ActivityScenario<PagerSDKActivity> scenario = openCreation();

        // The tenant has no terms yet: the viewer offers a retry.
        tap(scenario, TermsOfServiceAcceptFragment.class, R.id.pager_view_tos);
        // Polls until the viewer shows its error view, because the tenant has no terms when the
        // viewer first asks for them.
        awaitUi(() -> on(scenario, a -> {
            TermsOfServiceViewerFragment viewer = shown(a, TermsOfServiceViewerFragment.class);
            return viewer != null && viewer.requireView().findViewById(R.id.pager_error_view).getVisibility() == View.VISIBLE;
        }));

        // The terms are added only after the failed request, so the content check below shows that
        // the retry fetched them again.
        tenant.termsOfService("Acme care terms", "1. Your data stays with Acme.", PRIVACY_URL);
        tap(scenario, TermsOfServiceViewerFragment.class, R.id.pager_retry_button);
        awaitUi(() -> "1. Your data stays with Acme.".equals(
                on(scenario, a -> text(shown(a, TermsOfServiceViewerFragment.class), R.id.pager_tos_validation_content))));
        assertEquals("Acme care terms",
                on(scenario, a -> text(shown(a, TermsOfServiceViewerFragment.class), R.id.pager_tos_validation_title)));
        // Reading the terms in the viewer does not count as consent.
        assertFalse(ana.consentOfCare());
    }

    @Test
    public void privacyViewerLoadsTheServersPrivacyPage() {
        tenant.termsOfService("Acme care terms", "1. Your data stays with Acme.", PRIVACY_URL);
        ActivityScenario<PagerSDKActivity> scenario = openCreation();

        tap(scenario, TermsOfServiceAcceptFragment.class, R.id.pager_privacy_policy);
        awaitShown(scenario, PrivacyPolicyViewerFragment.class);
        // Reads the last loaded URL through Robolectric's WebView shadow and polls until it equals
        // PRIVACY_URL.
        awaitUi(() -> PRIVACY_URL.equals(on(scenario, a -> {
            WebView webView = shown(a, PrivacyPolicyViewerFragment.class).requireView().findViewById(R.id.webview);
            return shadowOf(webView).getLastLoadedUrl();
        })));
    }

    @Test
    public void requiredDocumentsAreAcceptedInTurnBeforeTheEncounter() {
        // Consent is given up front, so the flow opens on the required documents.
        ana.consentOfCare(true);
        // The documents appear in the order they are required. The number after the id reappears
        // in the accepted key, so 3 gives "consent-video@3".
        tenant.requireDocument(tenant.addDocument("consent-video", 3, "Video visits", "Before your video visit",
                "Video visits are recorded for quality.", "I agree to video visits"));
        // This document's header is empty, and its header view is expected to be GONE below.
        tenant.requireDocument(tenant.addDocument("fees", 1, "Fees", "",
                "Visits cost 10 EUR.", "I accept the fees"));

        ActivityScenario<PagerSDKActivity> scenario =
                open(session.createEncounterIntent(PagerTestSupport.app(), new EncounterConfig.Builder("flu").build()));
        // Polls until the first document's content shows, then checks that the header, agree
        // button text and activity title come from that document's fields.
        awaitUi(() -> "Video visits are recorded for quality.".equals(documentText(scenario, R.id.pager_document_content)));
        assertEquals("Before your video visit", documentText(scenario, R.id.pager_document_header));
        assertEquals("I agree to video visits", documentText(scenario, R.id.pager_document_agree));
        assertEquals("Video visits", on(scenario, a -> a.getTitle().toString()));

        tap(scenario, DocumentFragment.class, R.id.pager_document_agree);
        awaitUi(() -> "Visits cost 10 EUR.".equals(documentText(scenario, R.id.pager_document_content)));
        // Accepting the first document records it on the server and brings up the second, but no
        // encounter exists yet.
        assertTrue(ana.acceptedDocuments().containsKey("consent-video@3"));
        // The cast unboxes the Integer from on, so the value is compared as a number with
        // View.GONE.
        assertEquals(View.GONE, (int) on(scenario, a ->
                shown(a, DocumentFragment.class).requireView().findViewById(R.id.pager_document_header).getVisibility()));
        assertTrue(ana.encounters().isEmpty());

        // The encounter is created only once the last required document is accepted.
        tap(scenario, DocumentFragment.class, R.id.pager_document_agree);
        awaitShown(scenario, PendingChatStateFragment.class);
        assertTrue(ana.acceptedDocuments().containsKey("fees@1"));
        assertEquals(1, ana.encounters().size());
    }

    /**
     * Returns null while no DocumentFragment is visible, so awaitUi keeps polling instead of
     * throwing.
     */
    private static String documentText(ActivityScenario<PagerSDKActivity> scenario, int id) {
        return on(scenario, a -> {
            DocumentFragment fragment = shown(a, DocumentFragment.class);
            return fragment == null ? null : text(fragment, id);
        });
    }
}
