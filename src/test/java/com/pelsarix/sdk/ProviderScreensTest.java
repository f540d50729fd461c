/*
 * Exercises the provider directory screens for a logged-in user against a local PagerServer. The
 * search screen is reached by opening the encounter history and adding SearchProvidersFragment
 * with the provider ids to show. From there the tests walk the result list, the detail screen, its
 * map, phone and attribute actions, and the empty-result message. One test calls the distance
 * formatter directly under a comma-decimal default locale.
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.pager.PagerServer;

@RunWith(RobolectricTestRunner.class)
public class ProviderScreensTest {

    private PagerServer server;
    private PagerSession session;

    @Before
    public void loginAgainstPagerServer() throws Exception {
        server = startServer();
        server.addTenant(API_KEY, PagerTestSupport.TENANT)
                .addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1");
        setup(config(API_KEY).build());
        session = login(AuthenticationConfig.createWithAuthCode("code-1", null));
    }

    @After
    public void stopPagerServer() throws Exception {
        server.close();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The provider search as a chat's search-provider option opens it, over the encounter history.
     */
    private PagerSDKActivity searchProviders(String... ids) {
        // The search fragment is added only after EncounterHistoryFragment is shown. It is added
        // under SearchProvidersFragment.TAG with the ids to show.
        PagerSDKActivity activity = open(session.createEncounterHistoryIntent(app()));
        awaitShown(activity, EncounterHistoryFragment.class)
                .addFragment(SearchProvidersFragment.Companion.newInstance(ids), SearchProvidersFragment.TAG);
        return activity;
    }

    @Test
    public void providerSearchShowsTheDirectoryEntriesAndTheirDetail() {
        // p-1 is a hospital with coordinates, a miles distance, in-network status and two
        // contacts. p-2 is an out-of-network practitioner. p-3 exists but is never asked for, so a
        // count of 2 proves that only the requested ids are listed.
        server.addProvider("p-1", "mercy hospital", "hospital")
                .address("1 Health Way", "Springfield", "IL", "62701", "39.78", "-89.65")
                .distanceInMiles("3.2").inNetwork(true, null)
                .contact("front desk", "2175550100").contact("emergency", "2175550199");
        server.addProvider("p-2", "jane doe", "practitioner")
                .practitioner("female", "1234567890", "Springfield Clinic", "Pediatrics")
                .languages("English", "Spanish").inNetwork(false, null);
        server.addProvider("p-3", "not asked for", "practitioner");

        PagerSDKActivity activity = searchProviders("p-2", "p-1");
        SearchProvidersFragment search = awaitShown(activity, SearchProvidersFragment.class);
        RecyclerView list = search.requireView().findViewById(R.id.search_providers_list);
        awaitUi(() -> count(list) == 2);
        // Rows come out as p-2 then p-1, the order of the ids passed in, not the order the
        // providers were added. Names show with only their first letter capitalized: "jane doe"
        // becomes "Jane doe".
        assertEquals("Jane doe", text(row(list, 0), R.id.search_providers_item_name));
        assertEquals("Pediatrics", text(row(list, 0), R.id.search_providers_item_speciality));
        assertEquals("Not in network", text(row(list, 0), R.id.search_providers_item_network));
        assertEquals("Mercy hospital", text(row(list, 1), R.id.search_providers_item_name));
        // The server's distanceInMiles("3.2") is shown as "3.2 mi".
        assertEquals("3.2 mi", text(row(list, 1), R.id.search_providers_item_distance));

        row(list, 1).performClick();
        View detail = awaitShown(activity, SearchProviderDetailFragment.class).requireView();
        assertEquals("Mercy hospital", text(detail, R.id.search_provider_name));
        assertEquals("In network", text(detail, R.id.search_provider_in_network));
        // The street goes on the first line and "city, state zip" on the second.
        assertEquals("1 Health Way\nSpringfield, IL 62701", text(detail, R.id.search_provider_address));
        // Hospitals: attributes, no practitioner sections
        assertEquals(View.VISIBLE, detail.findViewById(R.id.search_provider_attributes_container).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.search_provider_languages_container).getVisibility());

        detail.findViewById(R.id.search_provider_distance_label).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map intent is a geo URI built from the provider's latitude, longitude and display
        // name.
        assertEquals("geo:0,0?q=39.78,-89.65(Mercy hospital)", map.getDataString());

        detail.findViewById(R.id.search_provider_phone_button).performClick();
        Dialog contacts = ShadowDialog.getLatestDialog();
        RecyclerView numbers = contacts.findViewById(R.id.contact_list);
        awaitUi(() -> count(numbers) == 2);
        // Contact codes are capitalized like names: "emergency" becomes "Emergency" in row 1,
        // following the order the contacts were added. Choosing that row opens the dialer with its
        // number and closes the dialog.
        assertEquals("Call Mercy hospital", ((TextView) contacts.findViewById(R.id.contact_list_title)).getText().toString());
        assertEquals("Emergency", text(row(numbers, 1), R.id.contact_code));
        row(numbers, 1).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:2175550199", dial.getDataString());
        assertTrue(!contacts.isShowing());

        // The first attribute icon opens ProviderAttributeFragment with the first attribute
        // message.
        detail.findViewById(R.id.attribute_1_imageview).performClick();
        View attribute = awaitShown(activity, ProviderAttributeFragment.class).requireView();
        assertEquals(app().getString(R.string.pager_search_provider_attribute_first_message),
                text(attribute, R.id.attribute_message_textview));
    }

    @Test
    public void kilometresAreReadFromTheServersDotDecimalWhateverTheDeviceLocale() {
        Locale device = Locale.getDefault();
        // The default locale is switched to one that writes decimals with a comma, so the test
        // checks that the server's "3.5" is still read correctly. The finally block restores the
        // device locale so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 3.5 × 1.609 ≈ 5.63, which matches the expected "5,6" at one decimal with a comma
            // separator.
            assertEquals("5,6", DistanceUtils.localizeDistance("3.5", Locale.GERMANY).getValue());
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void providerSearchWithoutResultsShowsTheEmptyMessage() {
        // No provider "p-9" exists on the server, so the search returns nothing and the empty
        // message must appear.
        PagerSDKActivity activity = searchProviders("p-9");
        View screen = awaitShown(activity, SearchProvidersFragment.class).requireView();
        awaitUi(() -> screen.findViewById(R.id.pager_empty).getVisibility() == View.VISIBLE);
        assertEquals("No providers found.", text(screen, R.id.pager_empty_message));
    }
}
