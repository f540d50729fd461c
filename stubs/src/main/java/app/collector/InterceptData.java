package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): an intercept event. */
public class InterceptData {
  public final long timestamp;
  public final String engagementId;
  public final String engagementType;
  public final String reason;
  public final AppearanceMode appearanceSet;
  public final AppearanceMode appearanceDisplay;

  public InterceptData(long timestamp, String engagementId, String engagementType, String reason,
      AppearanceMode appearanceSet, AppearanceMode appearanceDisplay) {
    this.timestamp = timestamp;
    this.engagementId = engagementId;
    this.engagementType = engagementType;
    this.reason = reason;
    this.appearanceSet = appearanceSet;
    this.appearanceDisplay = appearanceDisplay;
  }
}
