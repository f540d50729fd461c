package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): a custom intercept whose targeting passed (made by l_2.addCustomIntercept). */
public class CustomInterceptData {
  public String engagementId;
  public Long formPreloadTimestamp;
  public String engagementType;
  public Texts texts;
  public Long targetingEvaluationTimestamp;

  public static class Texts {
    public String titleText;
    public String subtitleText;
    public String provideFeedbackText;
    public String declineText;
    public String deferText;
  }
}
