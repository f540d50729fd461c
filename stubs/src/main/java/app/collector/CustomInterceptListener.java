package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): told when a custom intercept's targeting passed. */
public abstract class CustomInterceptListener {
  public void onEvaluated(CustomInterceptData data) {}
}
