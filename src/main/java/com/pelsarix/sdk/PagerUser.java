/*
 * Holds the signed-in user's profile, built field by field from a MeResponse or from explicit
 * values. Public getters cover every field except the organization, which stays package-private.
 */
package com.pelsarix.sdk;

/**
 * The user a {@link PagerSession} belongs to.
 */
public final class PagerUser {

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final boolean consentOfCare;
    private final boolean isGuest;
    private final OrganizationResponse organization;

    /**
     * Maps each MeResponse accessor to the matching parameter of the full constructor;
     * consentOfCare is what hasAcceptedConsentOfCare later reports.
     */
    PagerUser(MeResponse meResponse) {
        this(meResponse.id(), meResponse.firstName(), meResponse.lastName(), meResponse.email(),
                meResponse.consentOfCare(), meResponse.isGuest(), meResponse.organization());
    }

    PagerUser(String id, String firstName, String lastName, String email, boolean consentOfCare,
              boolean isGuest, OrganizationResponse organization) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.consentOfCare = consentOfCare;
        this.isGuest = isGuest;
        this.organization = organization;
    }

    public String email() {
        return email;
    }

    public String firstName() {
        return firstName;
    }

    /**
     * Returns the consentOfCare flag given at construction, unchanged.
     */
    public boolean hasAcceptedConsentOfCare() {
        return consentOfCare;
    }

    public String id() {
        return id;
    }

    public boolean isGuest() {
        return isGuest;
    }

    public String lastName() {
        return lastName;
    }

    OrganizationResponse organization() {
        return organization;
    }
}
