package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTestSupport.API_KEY;
import static com.pelsarix.sdk.PagerTestSupport.await;
import static com.pelsarix.sdk.PagerTestSupport.config;
import static com.pelsarix.sdk.PagerTestSupport.login;
import static com.pelsarix.sdk.PagerTestSupport.setup;
import static com.pelsarix.sdk.PagerTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mono.android.Runtime;
import mono.com.pager.sdk.SessionListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

/**
 * The Xamarin app's Java peer of SessionListener forwards the session's callbacks to the runtime.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerPeerTest {

    @Test
    public void sessionListenerPeerForwardsTheEndOfTheSession() throws Exception {
        try (PagerServer server = startServer()) {
            server.addTenant(API_KEY, PagerTestSupport.TENANT).addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1");
            setup(config(API_KEY).build());
            PagerSession session = login(AuthenticationConfig.createWithAuthCode("code-1", null));
            SessionListenerImplementor peer = new SessionListenerImplementor();
            session.addListener(peer);
            int before = Runtime.calls().size();

            AtomicBoolean loggedOut = new AtomicBoolean();
            session.logout(new LogoutCallback() {
                @Override
                public void onSuccess() {
                    loggedOut.set(true);
                }

                @Override
                public void onFailed(PagerException exception) {
                    throw new AssertionError(exception);
                }
            });
            await(loggedOut::get);

            List<Runtime.Call> calls = Runtime.calls().subList(before, Runtime.calls().size());
            assertEquals(1, calls.size());
            assertEquals("onSessionInvalid", calls.get(0).method);
            assertSame(peer, calls.get(0).peer);
            assertSame(session, calls.get(0).args[0]);
        }
    }
}
