package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): told of submitted feedback. */
public abstract class FeedbackListener {
  public void onFeedbackSubmitted(FeedbackData data) {}
}
