/*
 * Checks that Java peer classes forward SDK callbacks into Runtime, which keeps one global log of
 * calls, each with its peer, method name and arguments. The tests build peers and then drive the
 * SDK so it calls them: a logout for the session listener, permission callbacks called directly,
 * and a socket connecting, disconnecting and failing against PagerServer. They then read back the
 * log entries. Because the log is shared and never cleared, the tests slice it from a remembered
 * size or filter it by peer identity.
 */
package com.pelsarix.sdk;

import static com.pelsarix.sdk.PagerTestSupport.API_KEY;
import static com.pelsarix.sdk.PagerTestSupport.await;
import static com.pelsarix.sdk.PagerTestSupport.config;
import static com.pelsarix.sdk.PagerTestSupport.login;
import static com.pelsarix.sdk.PagerTestSupport.setup;
import static com.pelsarix.sdk.PagerTestSupport.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.Manifest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import mono.android.Runtime;
import mono.com.pager.sdk.MultiplePermissionsListenerImplementor;
import mono.com.pager.sdk.SessionListenerImplementor;
import mono.com.pager.sdk.SocketClient_ConnectionListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.pager.PagerServer;

/**
 * The Xamarin app's Java peers (SessionListener, MultiplePermissionsListener,
 * SocketClient.ConnectionListener) forward their callbacks to the runtime.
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
            // The size of the shared log before logout, so that only calls made from here on are
            // checked.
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
            // Waits until the logout callback has run before the log is read.
            await(loggedOut::get);

            List<Runtime.Call> calls = Runtime.calls().subList(before, Runtime.calls().size());
            // Logout produces exactly one callback on the peer, onSessionInvalid, with the session
            // as its argument.
            assertEquals(1, calls.size());
            assertEquals("onSessionInvalid", calls.get(0).method);
            assertSame(peer, calls.get(0).peer);
            assertSame(session, calls.get(0).args[0]);
        }
    }

    @Test
    public void permissionAndSocketPeersForwardTheirCallbacks() throws Exception {
        // The runtime creates each peer through its Java constructor, which activates the managed side.
        MultiplePermissionsListenerImplementor permissions = new MultiplePermissionsListenerImplementor();
        SocketClient_ConnectionListenerImplementor connection = new SocketClient_ConnectionListenerImplementor();
        // Constructing a peer records a .ctor() entry before any callback.
        assertEquals(Arrays.asList(".ctor()"), methodsOf(permissions));
        assertEquals(Arrays.asList(".ctor()"), methodsOf(connection));

        PermissionGrantedResponse camera = PermissionGrantedResponse.from(Manifest.permission.CAMERA);
        PermissionDeniedResponse microphone = PermissionDeniedResponse.from(Manifest.permission.RECORD_AUDIO, true);
        MultiplePermissionsReport report = new MultiplePermissionsReport(
                Collections.singletonList(camera), Collections.singletonList(microphone));
        List<PermissionRequest> rationale = Collections.singletonList(microphone.getRequestedPermission());
        // The token's methods do nothing; the test only checks that the same instance is passed
        // through.
        PermissionToken token = new PermissionToken() {
            @Override
            public void continuePermissionRequest() {
            }

            @Override
            public void cancelPermissionRequest() {
            }
        };
        permissions.onPermissionRationaleShouldBeShown(rationale, token);
        permissions.onPermissionsChecked(report);
        List<Runtime.Call> calls = callsOf(permissions);
        assertEquals(Arrays.asList(".ctor()", "onPermissionRationaleShouldBeShown", "onPermissionsChecked"), methodsOf(permissions));
        // Index 0 is the constructor entry, so the two callbacks sit at indexes 1 and 2. Their
        // arguments arrive as the very objects that were passed in.
        assertSame(rationale, calls.get(1).args[0]);
        assertSame(token, calls.get(1).args[1]);
        MultiplePermissionsReport received = (MultiplePermissionsReport) calls.get(2).args[0];
        assertSame(report, received);
        assertEquals(Manifest.permission.CAMERA, received.getGrantedPermissionResponses().get(0).getPermissionName());
        assertEquals(Manifest.permission.RECORD_AUDIO, received.getDeniedPermissionResponses().get(0).getPermissionName());

        // The session's socket connects to the stand-in, is released, then meets a refused connection.
        try (PagerServer server = startServer()) {
            server.addTenant(API_KEY, PagerTestSupport.TENANT).addUser("Ana", "Ruiz", "ana@example.org").authCode("code-2");
            setup(config(API_KEY).build());
            // The socket comes from the new session and gets the peer as its connection listener
            // before the first acquire.
            SocketClient socket = login(AuthenticationConfig.createWithAuthCode("code-2", null)).getSocketClient();
            socket.addConnectionListener(connection);
            socket.acquireConnection();
            await(() -> methodsOf(connection).contains("onConnected"));
            socket.releaseConnection();
            await(() -> methodsOf(connection).contains("onDisconnected"));
            // Turning the real-time service off makes the next acquire fail, which produces
            // onConnectionError.
            server.realTimeService(false);
            socket.acquireConnection();
            await(() -> methodsOf(connection).contains("onConnectionError"));
            socket.releaseConnection();
        }
        // Only the first four entries are fixed in order; any later ones are checked only for
        // their argument count below.
        assertEquals(Arrays.asList(".ctor()", "onConnected", "onDisconnected", "onConnectionError"),
                methodsOf(connection).subList(0, 4));
        // Every entry for the connection peer, including the constructor entry, carries no
        // arguments.
        for (Runtime.Call call : callsOf(connection)) {
            assertEquals(0, call.args.length);
        }
    }

    /**
     * Filters the shared log by peer identity, keeping the entries in logged order.
     */
    private static List<Runtime.Call> callsOf(Object peer) {
        List<Runtime.Call> calls = new ArrayList<>();
        for (Runtime.Call call : Runtime.calls()) {
            if (call.peer == peer) {
                calls.add(call);
            }
        }
        return calls;
    }

    /**
     * The method names of a peer's calls, in logged order.
     */
    private static List<String> methodsOf(Object peer) {
        List<String> methods = new ArrayList<>();
        for (Runtime.Call call : callsOf(peer)) {
            methods.add(call.method);
        }
        return methods;
    }
}
