package com.pushwoosh.internal.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pushwoosh SDK's request manager and the Pushwoosh service behind it (not served
 * here). Requests are queued and sent in turn on the main thread, and each callback gets the result.
 * Without a connected network a request fails with {@link b}; the service refuses a request whose
 * body is not a JSON object (the failure is the parse error); any other request reaches the service,
 * which keeps what it received.
 */
public class RequestManager {
    private final Context context;
    private final Handler queue = new Handler(Looper.getMainLooper());
    private final List<a_2> delivered = new ArrayList<>();

    RequestManager(Context context) {
        this.context = context;
    }

    public void sendRequest(a_2 request, Callback callback) {
        queue.post(() -> callback.process(send(request)));
    }

    /** The requests the service received, in the order they arrived. */
    public synchronized List<a_2> getDelivered() {
        return new ArrayList<>(delivered);
    }

    private synchronized Result send(a_2 request) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (network == null || !network.isConnected())
            return Result.failure(new b("no network to send " + request.getMethod()));
        try {
            new JSONObject(String.valueOf(request.getBody()));
        } catch (JSONException e) {
            return Result.failure(e);
        }
        delivered.add(request);
        return Result.success();
    }
}
