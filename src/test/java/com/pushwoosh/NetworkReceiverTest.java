/*
 * Checks that a connectivity broadcast sends stored requests only when a network is connected.
 * Three requests are stored, one with the body "not json". With no active network nothing is
 * delivered and all three stay stored. Once Wi-Fi is connected, the two with JSON bodies are
 * delivered in the order they were stored, and the storage ends up empty.
 */
package com.pushwoosh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import com.pushwoosh.a.y;
import com.pushwoosh.internal.network.NetworkModule;
import com.pushwoosh.internal.network.RequestManager;
import com.pushwoosh.internal.network.a_2;
import com.pushwoosh.internal.network.h;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkReceiverTest {
  @Test
  public void connectivityBroadcastSendsStoredRequestsOnlyWhenConnected() {
    Context context = ApplicationProvider.getApplicationContext();
    ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
    NetworkModule.init(context);
    RequestManager manager = NetworkModule.getRequestManager();
    h storage = y.d();
    a_2 register = new a_2("registerDevice", "{\"hwid\":\"d1\"}");
    a_2 broken = new a_2("setTags", "not json");
    a_2 tags = new a_2("setTags", "{\"tags\":{\"plan\":\"basic\"}}");
    storage.add(register);
    storage.add(broken);
    storage.add(tags);

    // A null active network means there is no connection.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // Runs the broadcast's main-thread work before the assertions.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0, manager.getDelivered().size());
    assertEquals(3, storage.a().size());

    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
        NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
        NetworkInfo.State.CONNECTED));
    context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    // the refused request is dropped too, not kept for the next broadcast
    assertEquals(Arrays.asList(register, tags), manager.getDelivered());
    assertEquals(0, storage.a().size());
  }
}
