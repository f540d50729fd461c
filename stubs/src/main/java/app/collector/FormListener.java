package app.collector;

/** Part of the Medallia Digital SDK stand-in (see com.medallia.digital.mobilesdk.l_2): told of form events. */
public abstract class FormListener {
  public void formClosed(FormEventData data) {}

  public void formDismissed(FormEventData data) {}

  public void formDisplayed(FormEventData data) {}

  public void formLinkSelected(FormEventData data) {}

  public void formSubmitted(FormEventData data) {}

  public void formThankYouPrompt(FormEventData data) {}
}
