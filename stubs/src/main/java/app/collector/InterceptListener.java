package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): told of intercept events. */
public abstract class InterceptListener {
  public void accepted(InterceptData data) {}

  public void closed(InterceptData data) {}

  public void declined(InterceptData data) {}

  public void deferred(InterceptData data) {}

  public void displayed(InterceptData data) {}

  public void triggerInAppReview(InterceptData data) {}
}
