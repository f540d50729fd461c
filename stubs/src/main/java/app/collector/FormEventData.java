/*
 * Carries one form event as final fields, each set once from the matching constructor argument.
 */
package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): a form event. */
public class FormEventData {
  public final long timestamp;
  public final String engagementId;
  public final String formTriggerType;
  public final String url;
  public final boolean isBlocked;
  public final String formLocaleSet;
  public final String formLocaleDisplay;
  public final AppearanceMode formHeaderAppearanceSet;
  public final AppearanceMode formHeaderAppearanceDisplay;

  public FormEventData(long timestamp, String engagementId, String formTriggerType, String url,
      boolean isBlocked, String formLocaleSet, String formLocaleDisplay,
      AppearanceMode formHeaderAppearanceSet, AppearanceMode formHeaderAppearanceDisplay) {
    this.timestamp = timestamp;
    this.engagementId = engagementId;
    this.formTriggerType = formTriggerType;
    this.url = url;
    this.isBlocked = isBlocked;
    this.formLocaleSet = formLocaleSet;
    this.formLocaleDisplay = formLocaleDisplay;
    this.formHeaderAppearanceSet = formHeaderAppearanceSet;
    this.formHeaderAppearanceDisplay = formHeaderAppearanceDisplay;
  }
}
