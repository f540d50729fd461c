/*
 * Robolectric tests that drive the encounter creation screen against a stub pager server. Before
 * each test a fresh server is started, a user with consent of care is registered with an auth
 * code, and that code is used to log in, so the session belongs to that user. Each test opens the
 * screen through a session intent and waits on the UI. It then checks what reached the server: the
 * encounters the user holds, the stored address of a new one, or the body of the refused create
 * request.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.ScreenTestSupport.awaitShown;
import static com.pelsarix.sdk.ScreenTestSupport.awaitUi;
import static com.pelsarix.sdk.ScreenTestSupport.createEncounter;
import static com.pelsarix.sdk.ScreenTestSupport.finished;
import static com.pelsarix.sdk.ScreenTestSupport.on;
import static com.pelsarix.sdk.ScreenTestSupport.open;
import static com.pelsarix.sdk.ScreenTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.core.app.ActivityScenario;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.pager.PagerServer;

/**
 * The encounter creation screen shows the current encounter, or takes the location and its
 * address and creates a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class EncounterCreationTest {

    /**
     * Started anew for each test and closed after it, so the user and session taken from it only
     * hold for one test.
     */
    private PagerServer server;
    private PagerServer.User ana;
    private PagerSession session;

    @Before
    public void loginAgainstPagerServer() throws Exception {
        server = PagerTestSupport.startServer();
        ana = ScreenTestSupport.tenant(server).addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1")
                .consentOfCare(true);
        // The same auth code registered for ana above, so this session is ana's.
        session = ScreenTestSupport.setupAndLogin("code-1");
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    @Test
    public void newEncounterTakesTheDeviceLocationAfterAskingForIt() {
        LocationManager locationManager =
                (LocationManager) PagerTestSupport.app().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled on the shadow manager so the fix simulated later comes from
        // a provider that is on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ActivityScenario<PagerSDKActivity> scenario =
                open(session.createEncounterIntent(PagerTestSupport.app(), new EncounterConfig.Builder("flu").build()));
        // The permission request comes after the screen opens, so the test polls until the shadow
        // has recorded one before reading it.
        awaitUi(() -> on(scenario, a -> shadowOf(a).getLastRequestedPermission()) != null);
        ShadowActivity.PermissionsRequest request = on(scenario, a -> shadowOf(a).getLastRequestedPermission());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        // Granting on the application shadow makes later permission checks pass. The result
        // callback is then delivered to the activity by hand, with two grants answering the
        // requested permissions.
        shadowOf(PagerTestSupport.app()).grantPermissions(request.requestedPermissions);
        on(scenario, a -> {
            a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            return null;
        });
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.4168);
        location.setLongitude(-3.7038);
        // The fix is simulated again on every poll, because the screen may start listening only
        // after the grant. The loop ends once the server holds an encounter for ana.
        awaitUi(() -> {
            shadowOf(locationManager).simulateLocation(location);
            return !ana.encounters().isEmpty();
        });

        awaitShown(scenario, PendingChatStateFragment.class);
        String created = ana.encounters().get(0);
        // The stored address is compared as strings, so 40.4168 and -3.7038 must reach the server
        // without any change in formatting.
        JsonObject loc = server.encounterAddress(created).getAsJsonObject("loc");
        assertEquals("40.4168", loc.get("lat").getAsString());
        assertEquals("-3.7038", loc.get("lng").getAsString());
        // The encounter handed to the shown fragment under ENCOUNTER_EXTRA must be the very one
        // the server created.
        assertEquals(created, on(scenario, a -> shown(a, EncounterFragment.class).requireArguments()
                .<Encounter>getParcelable("ENCOUNTER_EXTRA").identifier()));
    }

    @Test
    public void currentEncounterIsShownInsteadOfANewOne() {
        // Creating an encounter before the screen opens gives ana a current one.
        Encounter current = createEncounter(session);

        ActivityScenario<PagerSDKActivity> scenario =
                open(session.createEncounterIntent(PagerTestSupport.app(), new EncounterConfig.Builder("flu").build()));
        awaitShown(scenario, PendingChatStateFragment.class);

        // Still exactly one, so opening the screen did not create a second encounter.
        assertEquals(1, ana.encounters().size());
        assertEquals(current.identifier(), on(scenario, a -> shown(a, EncounterFragment.class).requireArguments()
                .<Encounter>getParcelable("ENCOUNTER_EXTRA").identifier()));
    }

    @Test
    public void refusedCreationFinishesWithTheError() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(40.4168);
        location.setLongitude(-3.7038);
        // With the location set on the session up front, this test needs no permission flow.
        session.setLocation(location);

        ActivityScenario<PagerSDKActivity> scenario =
                open(session.createEncounterIntent(PagerTestSupport.app(), new EncounterConfig.Builder("broken-arm").build()));
        // After the refusal the activity finishes by itself, so the test waits for that instead of
        // for a fragment.
        awaitUi(() -> finished(scenario));

        assertEquals(PagerSDKActivity.RESULT_FAILED, scenario.getResult().getResultCode());
        assertEquals(PagerError.INVALID_ENCOUNTER_REASON,
                scenario.getResult().getResultData().getSerializableExtra(PagerSDKActivity.EXTRA_ERROR_CODE));
        // The refused request left ana without any encounter.
        assertEquals(0, ana.encounters().size());
        // The session's location went with the refused request.
        JsonObject sent = null;
        // If several create requests were recorded, the last one wins; sent stays null if none was
        // made.
        for (RecordedRequest recorded : server.requests()) {
            if ("POST".equals(recorded.getMethod()) && recorded.getPath().endsWith("/v2/triages")) {
                // The body is cloned before reading, because reading an okio buffer consumes it.
                sent = JsonParser.parseString(recorded.getBody().clone().readUtf8()).getAsJsonObject();
            }
        }
        assertEquals("40.4168", sent.getAsJsonObject("address").getAsJsonObject("loc").get("lat").getAsString());
    }
}
