/*
 * Replays stored network requests when the device reports connectivity. onReceive stops early
 * unless a ConnectivityManager exists, the active network is connected, y.d().a() yields a
 * non-empty list and NetworkModule supplies a RequestManager. It then sends every stored request,
 * and each callback removes the stored copy through requestStorage.a(request.a()) on success or on
 * any failure other than a b exception.
 */
package com.pushwoosh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pushwoosh.a.y;
import com.pushwoosh.internal.network.NetworkModule;
import com.pushwoosh.internal.network.RequestManager;
import com.pushwoosh.internal.network.a_2;
import com.pushwoosh.internal.network.b;
import com.pushwoosh.internal.network.h;

import java.util.List;

public class NetworkReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return;

		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetworkInfo == null || !activeNetworkInfo.isConnected())
			return;

		h requestStorage = y.d();
		List<a_2> requests = requestStorage.a();

		if (requests.isEmpty())
			return;

		RequestManager requestManager = NetworkModule.getRequestManager();
		if (requestManager == null)
			return;

		for (a_2 request : requests) {
			requestManager.sendRequest(request, result -> {
				// keep the stored request when it failed with this kind of error
				if (!result.isSuccess() && result.getException() instanceof b)
					return;

				// Runs on success and on every other failure type, so those requests are gone from
				// storage and are not sent again on the next connectivity change.
				requestStorage.a(request.a());
			});
		}
	}
}
