/*
 * Checks that Java peer classes hand their calls to Runtime, which records each one. Starting the
 * test application makes it MonoPackageManager's context and records its onCreate. A listener peer
 * records its constructor and then its callback, with the same peer and argument objects.
 * Runtime.calls() also holds calls from earlier work, so the second test reads only the entries
 * added after its size snapshot.
 */
package co.com.evvaza.sura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;
import java.util.List;
import mono.MonoPackageManager;
import mono.android.Runtime;
import mono.com.mixpanel.android.mpmetrics.OnMixpanelTweaksUpdatedListenerImplementor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainAppTest {
  @Test
  public void appStartsAndItsOnCreateReachesTheRuntime() {
    MainApp app = ApplicationProvider.getApplicationContext();
    assertSame(app, MonoPackageManager.getContext());
    assertTrue(Runtime.calls().stream().anyMatch(c -> c.peer == app && c.method.equals("onCreate")));
  }

  @Test
  public void peerForwardsItsCallbackWithArguments() {
    int before = Runtime.calls().size();
    OnMixpanelTweaksUpdatedListenerImplementor peer = new OnMixpanelTweaksUpdatedListenerImplementor();
    java.util.Set<String> tweaks = java.util.Collections.singleton("colour");
    peer.onMixpanelTweakUpdated(tweaks);
    List<Runtime.Call> calls = Runtime.calls().subList(before, Runtime.calls().size());
    assertEquals(2, calls.size());
    // The constructor entry's name only has to begin with ".ctor"; the rest of it is not checked.
    assertTrue(calls.get(0).method.startsWith(".ctor"));
    assertEquals("onMixpanelTweakUpdated", calls.get(1).method);
    assertSame(peer, calls.get(1).peer);
    assertSame(tweaks, calls.get(1).args[0]);
  }
}
