package app.collector;

/**
 * Has one abstract method, so a lambda or method reference can implement it.
 */
public interface ResultCallback {
    void onResult(com.medallia.digital.mobilesdk.a0_2 resultObject);
}
