/*
 * Checks Pager.setupWith against a local PagerServer: a successful setup first asks the server for
 * the Android SDK version, then loads configuration for the API key. An unknown key or a server
 * minimum above the SDK's version fails setup and leaves Pager uninitialized.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTestSupport.API_KEY;
import static com.pelsarix.sdk.PagerTestSupport.config;
import static com.pelsarix.sdk.PagerTestSupport.setup;
import static com.pelsarix.sdk.PagerTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

@RunWith(RobolectricTestRunner.class)
public class PagerSetupTest {

    private PagerServer server;

    @Before
    public void startPagerServer() throws Exception {
        server = startServer();
        server.addTenant(API_KEY, PagerTestSupport.TENANT);
    }

    @After
    public void stopPagerServer() throws Exception {
        server.close();
    }

    @Test
    public void setupChecksTheVersionThenLoadsTheEndpointsOfTheApiKey() {
        // This test and the upgrade test pass together only while Pager.SDK_VERSION is at least
        // 3.26.0 and below 3.26.1. Changing the SDK version means updating both minimums.
        server.minimumSdkVersion("3.26.0");

        assertNull(setup(config(API_KEY).build()));

        assertTrue(Pager.isInitialized());
        // The core endpoint is expected to be the server base URL with "/sdk/" replaced by
        // "/core/".
        assertTrue(SDKProvider.apiCoreEndpoint().startsWith(server.baseUrl().replace("/sdk/", "/core/")));
        List<RecordedRequest> requests = server.requests();
        assertEquals("/sdk/versions/android", requests.get(0).getPath());
        assertEquals("/sdk/configuration", requests.get(1).getPath());
        // The configuration request carries the SDK version in the x-pager-sdk-version header.
        assertEquals(Pager.SDK_VERSION, requests.get(1).getHeader("x-pager-sdk-version"));
    }

    @Test
    public void anUnknownApiKeyFailsWithInvalidApiKey() {
        PagerException error = setup(config("key-nobody").build());

        assertEquals(PagerError.INVALID_API_KEY, error.error());
        assertFalse(Pager.isInitialized());
    }

    @Test
    public void anSdkOlderThanTheServerMinimumMustUpgradeAndLoadsNoConfiguration() {
        server.minimumSdkVersion("3.26.1");

        PagerException error = setup(config(API_KEY).build());

        assertEquals(PagerError.UPGRADE_REQUIRED, error.error());
        assertFalse(Pager.isInitialized());
        // Exactly one request was made, the version check. After UPGRADE_REQUIRED, setup stops
        // before asking for configuration.
        assertEquals(1, server.requests().size());
    }
}
