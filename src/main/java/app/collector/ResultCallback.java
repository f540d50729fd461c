package app.collector;

/**
 * How the SDK answers a call: onSuccess, or onError with the SDK's error.
 */
public interface ResultCallback extends com.medallia.digital.mobilesdk.SdkResultCallback {
    void onSuccess();

    void onError(com.medallia.digital.mobilesdk.k_2 error);
}
