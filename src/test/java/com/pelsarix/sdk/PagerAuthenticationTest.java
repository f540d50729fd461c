/*
 * Robolectric tests of logging in against the local PagerServer by auth code, auth token and guest
 * code, and of a wrong code being refused. Before each test, a server is started and the tenant is
 * registered under API_KEY. Each test adds a user with the credential it needs, sets the SDK up,
 * and logs in through PagerTestSupport. It then checks the session, the user and the devices the
 * server recorded.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTestSupport.API_KEY;
import static com.pelsarix.sdk.PagerTestSupport.authenticate;
import static com.pelsarix.sdk.PagerTestSupport.config;
import static com.pelsarix.sdk.PagerTestSupport.login;
import static com.pelsarix.sdk.PagerTestSupport.setup;
import static com.pelsarix.sdk.PagerTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

@RunWith(RobolectricTestRunner.class)
public class PagerAuthenticationTest {

    /**
     * A fresh server for each test: started in startPagerServer and closed after the test.
     */
    private PagerServer server;
    private PagerServer.Tenant tenant;

    @Before
    public void startPagerServer() throws Exception {
        server = startServer();
        tenant = server.addTenant(API_KEY, PagerTestSupport.TENANT);
    }

    @After
    public void stopPagerServer() throws Exception {
        server.close();
    }

    @Test
    public void loginByAuthCodeGivesASessionWithTheServersTokenAndRegistersThePushToken() {
        PagerServer.User ana = tenant.addUser("Ana", "Ruiz", "ana@example.org").authCode("code-123");
        setup(config(API_KEY).build());

        // The second argument is the push token, which the server is later found to hold for the
        // user.
        PagerSession session = login(AuthenticationConfig.createWithAuthCode("code-123", "push-abc",
                Collections.<String, Object>singletonMap("memberId", "M-9")));

        assertTrue(session.isValid());
        assertSame(session, Pager.getCurrentSession());
        assertEquals(ana.id(), session.user().id());
        assertEquals("Ana", session.user().firstName());
        // The session's token must be the one and only token the server issued for this user.
        assertEquals(server.sessionTokens(ana), Collections.singletonList(session.armorToken().value()));
        assertEquals("push-abc", ana.devices().get(0).token);
        // A login with a push token registers one device for the user, with that token and the os
        // android.
        assertEquals("android", ana.devices().get(0).os);
    }

    @Test
    public void loginByTokenSetsTheSdkUpOnItsOwnAndKeepsTheGivenToken() {
        PagerServer.User ben = tenant.addUser("Ben", "Ortiz", "ben@example.org").authToken("token-ben");
        // Local setup only: authenticate runs the version check and configuration first.
        Pager.setupWith(config(API_KEY).build());
        assertFalse(Pager.isInitialized());

        // A login by token also completes the SDK initialization that setupWith left undone.
        PagerSession session = login(AuthenticationConfig.createWithAuthToken("token-ben", null));

        assertTrue(Pager.isInitialized());
        assertEquals(ben.id(), session.user().id());
        assertEquals("token-ben", session.armorToken().value());
        // With a null push token, no device is registered.
        assertTrue(ben.devices().isEmpty());
    }

    @Test
    public void loginByGuestCodeGivesAGuestUser() {
        // The guest user is added with no email.
        PagerServer.User guest = tenant.addUser("Guest", "Visitor", null).guestCode("guest-77");
        setup(config(API_KEY).build());

        PagerSession session = login(AuthenticationConfig.createWithGuestCode("guest-77", null));

        assertEquals(guest.id(), session.user().id());
        assertTrue(session.user().isGuest());
    }

    @Test
    public void aWrongAuthCodeFailsWithInvalidCredentials() {
        tenant.addUser("Ana", "Ruiz", "ana@example.org").authCode("code-123");
        setup(config(API_KEY).build());

        // authenticate returns the outcome as an Object, which here is a PagerException rather
        // than a session.
        Object result = authenticate(AuthenticationConfig.createWithAuthCode("code-999", null));

        assertEquals(PagerError.INVALID_CREDENTIALS, ((PagerException) result).error());
        // A failed login leaves no current session.
        assertNull(Pager.getCurrentSession());
    }
}
