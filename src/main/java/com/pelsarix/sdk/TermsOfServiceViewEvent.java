/*
 * Defines the events the presenter reacts to: Connect requests the terms, and Send carries the
 * user's consent-of-care choice. The factories return the base type. The presenter routes events
 * by subclass with ofType, so a new subclass does nothing until Actions handles it.
 */
package com.pelsarix.sdk;

public abstract class TermsOfServiceViewEvent {
  public static TermsOfServiceViewEvent connect() {
    return new Connect();
  }

  public static TermsOfServiceViewEvent accept(boolean acceptedConsentOfCare) {
    return new Send(acceptedConsentOfCare);
  }

  public final static class Connect extends TermsOfServiceViewEvent {

  }

  public final static class Send extends TermsOfServiceViewEvent {
    public final boolean acceptedConsentOfCare;

    public Send(boolean acceptedConsentOfCare) {
      this.acceptedConsentOfCare = acceptedConsentOfCare;
    }

    public boolean isAcceptedConsentOfCare() {
      return acceptedConsentOfCare;
    }
  }
}
