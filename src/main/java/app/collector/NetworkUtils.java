package app.collector;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class NetworkUtils {

    /**
     * Reads until end of stream and buffers all of it in memory. The stream is left open for the
     * caller to close.
     */
    public static ByteArrayOutputStream readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int bytesRead = 0;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, bytesRead);
        }
        return baos;
    }

    public static boolean isNetworkConnected() {
        boolean res = false;
        try {
            // The active network of any type is checked. Any exception on the way leaves the result
            // false.
            ConnectivityManager conMgr = (ConnectivityManager) SdkContext.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                NetworkInfo ni = conMgr.getActiveNetworkInfo();

                res = ni != null && ni.isConnected();
            }
        } catch (Exception e) {
            Log2.error(e.getMessage());
        }
        return res;
    }

    /**
     * Checks whether there is an active network that is connected or connecting.
     * @return false if the active network is missing or not connected, true otherwise
     * (also when the connectivity service is unavailable)
     */
    public static boolean isNetworkAvailable() {
        // Starts as true, so an exception or a missing service reports the network as available.
        boolean res = true;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) SdkContext.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMgr != null) {
                NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
                res = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            }
        } catch (Exception e) {
            Log2.error(e.getMessage());
        }
        return res;
    }
}
