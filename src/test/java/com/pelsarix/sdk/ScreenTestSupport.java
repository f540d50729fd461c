/*
 * Helpers that drive SDK screens in Robolectric tests. setupAndLogin and tenant prepare a
 * logged-in session against a PagerServer tenant that has one "flu" reason. open launches
 * PagerSDKActivity, and awaitUi polls a condition while moving the main looper's clock on. on runs
 * a function on the activity and hands back its result, while shown, awaitShown, text and click
 * find visible fragments and act on them, searching child fragment managers depth first. The
 * scenario that open last launched is shared static state, which dump reads when awaitUi times
 * out.
 */
package com.pelsarix.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ActivityScenario;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import stubs.pager.PagerServer;

/**
 * Opens SDK screens the way a host app does, after a real setup and login against the stand-in
 * server, and waits for them while letting the main looper's clock run (debounces, polling).
 */
final class ScreenTestSupport {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private ScreenTestSupport() {
    }

    /**
     * Setup with the tenant's API key, then login with the user's auth code.
     */
    static PagerSession setupAndLogin(String authCode) {
        // The assertion requires setup to return null, so any other result fails the test before
        // login is tried; login then uses the auth code with a null second argument.
        assertNull(PagerTestSupport.setup(PagerTestSupport.config(PagerTestSupport.API_KEY).build()));
        return PagerTestSupport.login(AuthenticationConfig.createWithAuthCode(authCode, null));
    }

    static PagerServer.Tenant tenant(PagerServer server) {
        // The tenant is registered under the same API key that setupAndLogin passes to setup; its
        // "flu" reason is the code that createEncounter and the tests build their EncounterConfig
        // with.
        PagerServer.Tenant tenant = server.addTenant(PagerTestSupport.API_KEY, PagerTestSupport.TENANT);
        tenant.addReason("flu", "Flu symptoms");
        return tenant;
    }

    static Encounter createEncounter(PagerSession session) {
        // Holds whichever value a callback stores, the Encounter or the PagerException, so that
        // one reference can be polled and then read after the call.
        AtomicReference<Object> result = new AtomicReference<>();
        session.createEncounter(new EncounterConfig.Builder("flu").build(), null, new EncounterCallback() {
            @Override
            public void onSuccess(Encounter encounter) {
                result.set(encounter);
            }

            @Override
            public void onError(PagerException exception) {
                result.set(exception);
            }
        });
        // Waits only until some callback has stored a value; which kind it is gets checked next.
        PagerTestSupport.await(() -> result.get() != null);
        // An error, or any other non-Encounter value, becomes an AssertionError that carries it,
        // for example "No encounter: " followed by the exception's text.
        if (!(result.get() instanceof Encounter)) {
            throw new AssertionError("No encounter: " + result.get());
        }
        return (Encounter) result.get();
    }

    static ActivityScenario<PagerSDKActivity> open(Intent intent) {
        // Kept in last so that dump can describe this screen if a later awaitUi times out; each
        // call replaces the previous scenario.
        last = ActivityScenario.launchActivityForResult(intent);
        return last;
    }

    /**
     * Runs the main looper, moving its clock on by 50 ms a turn, until the condition holds.
     */
    static void awaitUi(BooleanSupplier done) {
        // A 30 s wall-clock limit, separate from the looper clock. The condition is checked before
        // each turn, so a condition that already holds returns at once without running the looper.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                dump();
                fail("The screen did not get there in time");
            }
            // Runs every task due within the next 50 ms of looper time, so delayed posts fire. The
            // 5 ms real sleep then gives other threads wall-clock time before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                java.lang.Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupted wait ends as a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Null until open is first called, in which case dump prints nothing.
     */
    private static ActivityScenario<PagerSDKActivity> last;

    /**
     * On a timeout: the fragments the last opened screen shows and the SDK's latest tracks.
     */
    private static void dump() {
        if (last == null) return;
        try {
            // Catching Throwable keeps a failure while dumping from replacing the timeout failure
            // that fail raises after dump returns.
            System.out.println("DUMP state=" + last.getState() + " tracks=" + SDKProvider.mostRecentTracks());
            last.onActivity(a -> dumpFragments(a.getSupportFragmentManager().getFragments(), ""));
        } catch (Throwable t) {
            System.out.println("DUMP failed " + t);
        }
    }

    /**
     * Prints each fragment and then its children, adding two spaces of indent per level.
     */
    private static void dumpFragments(java.util.List<Fragment> fragments, String indent) {
        for (Fragment f : fragments) {
            System.out.println(indent + f + " visible=" + f.isVisible() + " added=" + f.isAdded());
            dumpFragments(f.getChildFragmentManager().getFragments(), indent + "  ");
        }
    }

    /**
     * onActivity runs the action on the activity before returning, and the lambda passes its value
     * out through the reference; an action that returns null gives null.
     */
    static <T> T on(ActivityScenario<PagerSDKActivity> scenario, Function<PagerSDKActivity, T> action) {
        AtomicReference<T> result = new AtomicReference<>();
        scenario.onActivity(activity -> result.set(action.apply(activity)));
        return result.get();
    }

    /**
     * The visible fragment of the given type anywhere in the activity, or null.
     */
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            // A fragment of the type that is not visible is skipped, but its children are still
            // searched; the first match in depth-first order wins.
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    static <T extends Fragment> void awaitShown(ActivityScenario<PagerSDKActivity> scenario, Class<T> type) {
        awaitUi(() -> Boolean.TRUE.equals(on(scenario, activity -> shown(activity, type) != null)));
    }

    static String text(Fragment fragment, int id) {
        // requireView throws if the fragment has no view yet, and the id must name a TextView
        // inside that view.
        return ((android.widget.TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    static void click(Fragment fragment, int id) {
        View view = fragment.requireView().findViewById(id);
        view.performClick();
    }

    static boolean finished(ActivityScenario<PagerSDKActivity> scenario) {
        // Because || short-circuits, the activity is only asked whether it is finishing when the
        // scenario is not already destroyed.
        return scenario.getState() == androidx.lifecycle.Lifecycle.State.DESTROYED
                || Boolean.TRUE.equals(on(scenario, Activity::isFinishing));
    }
}
