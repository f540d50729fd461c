/*
 * Models the states of the terms screen as subclasses of one abstract type, built through static
 * factories. Connecting covers a running request. TermsOfServiceLoaded carries the terms text,
 * header, privacy URL and current consent. TermsAccepted carries the accept task's boolean. Failed
 * carries the error. Each action emits Connecting first and then its other states, so consumers
 * must check the subclass before reading data.
 */
package com.pelsarix.sdk;

public abstract class TermsOfServiceViewState {
  public static TermsOfServiceViewState connecting() {
    return new Connecting();
  }

  public static TermsOfServiceViewState termsAndConditionsLoaded(String termsAndConditions,
                                                                 String headerTitle,
                                                                 String privacyUrl,
                                                                 boolean currentConsentOfCare) {
    return new TermsOfServiceLoaded(termsAndConditions, headerTitle, privacyUrl, currentConsentOfCare);
  }

  /**
   * The boolean comes straight from the accept task, so false is a normal result and not an error;
   * errors arrive as Failed.
   */
  public static TermsOfServiceViewState termsAndConditionsAccepted(boolean response) {
    return new TermsAccepted(response);
  }

  public static TermsOfServiceViewState failed(Throwable throwable) {
    return new Failed(throwable);
  }

  public final static class Connecting extends TermsOfServiceViewState {
  }

  public final static class TermsAccepted extends TermsOfServiceViewState {
    public final boolean accepted;

    public TermsAccepted(boolean accepted) {
      this.accepted = accepted;
    }

    public boolean isAccepted() {
      return accepted;
    }
  }

  public final static class TermsOfServiceLoaded extends TermsOfServiceViewState {
    public final String termsAndConditions;
    public final String headerTitle;
    public final String privacyUrl;
    public final boolean currentConsentOfCare;

    /**
     * Arguments come in the order terms, header, privacy URL, consent. Three of them are strings,
     * so a swapped pair would compile without complaint and show the wrong text.
     */
    public TermsOfServiceLoaded(String termsAndConditions,
                                String headerTitle,
                                String privacyUrl,
                                boolean currentConsentOfCare) {
      this.termsAndConditions = termsAndConditions;
      this.privacyUrl = privacyUrl;
      this.headerTitle = headerTitle;
      this.currentConsentOfCare = currentConsentOfCare;
    }

    public String termsAndConditions() {
      return termsAndConditions;
    }

    public String privacyUrl() {
      return privacyUrl;
    }

    public String headerTitle() {
      return headerTitle;
    }

    public boolean hasAcceptedConsentOfCare() {
      return currentConsentOfCare;
    }
  }

  public final static class Failed extends TermsOfServiceViewState {
    public final Throwable throwable;

    public Failed(Throwable throwable) {
      super();
      this.throwable = throwable;
    }

    public Throwable fail() {
      return throwable;
    }
  }
}
