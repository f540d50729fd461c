package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): a submitted feedback (made by l_2.submitForm). */
public class FeedbackData {
  public long timestamp;
  public String engagementId;
  public String clientCorrelationId;
  public String payload;
}
