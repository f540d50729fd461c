package com.pelsarix.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.pager.PagerServer;

/**
 * Runs the SDK against the stand-in Pager server: points the manifest meta-data
 * PAGER_CONFIG_BASE_URL at the server and waits for the SDK's callbacks on the main looper.
 */
final class PagerTestSupport {

    static final String API_KEY = "key-acme-1";
    static final String TENANT = "acme";

    private PagerTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts a server and sets the app's manifest meta-data to its URL.
     */
    static PagerServer startServer() throws Exception {
        PagerServer server = PagerServer.start();
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        if (info.applicationInfo.metaData == null) {
            info.applicationInfo.metaData = new Bundle();
        }
        info.applicationInfo.metaData.putString("PAGER_CONFIG_BASE_URL", server.baseUrl());
        return server;
    }

    static PagerConfig.Builder config(String apiKey) {
        return new PagerConfig.Builder(app(), apiKey, Language.EN_US).disableCertificatePinning(true);
    }

    /**
     * Runs the main looper until the condition holds (the SDK answers on the main thread).
     */
    static void await(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("The SDK did not answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                java.lang.Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Pager.setupWith with a callback; gives the failure, or null on success.
     */
    static PagerException setup(PagerConfig config) {
        AtomicReference<Object> result = new AtomicReference<>();
        Pager.setupWith(config, new SetupCallback() {
            @Override
            public void onSuccess() {
                result.set(Boolean.TRUE);
            }

            @Override
            public void onFailed(PagerException exception) {
                result.set(exception);
            }
        });
        await(() -> result.get() != null);
        return result.get() instanceof PagerException ? (PagerException) result.get() : null;
    }

    /**
     * Pager.authenticate; gives the session, or the failure.
     */
    static Object authenticate(AuthenticationConfig authConfig) {
        AtomicReference<Object> result = new AtomicReference<>();
        Pager.authenticate(authConfig, new AuthenticationCallback() {
            @Override
            public void onSuccess(PagerSession pagerSession) {
                result.set(pagerSession);
            }

            @Override
            public void onFailed(PagerException exception) {
                result.set(exception);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    static PagerSession login(AuthenticationConfig authConfig) {
        Object result = authenticate(authConfig);
        if (!(result instanceof PagerSession)) {
            throw new AssertionError("Login failed: " + result, (Throwable) result);
        }
        return (PagerSession) result;
    }
}
