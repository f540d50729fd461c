/*
 * Gson-mapped triage result made of a scheduled time string, an address, a Pricing block and a
 * Provider block, each held in an immutable nested class with accessors. Fields without
 * @SerializedName use their Java names as JSON keys, so renaming one of those fields changes which
 * key Gson reads. The scheduled time and the provider timestamps stay raw strings and are never
 * parsed here.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class ProviderTriageResponse {
    @SerializedName("scheduledTime") public final String scheduledTime;
    /**
     * The field is named address, but it is read from the JSON key "withAddress".
     */
    @SerializedName("withAddress") public final AddressResponse address;
    @SerializedName("pricing") public final Pricing pricing;
    /**
     * Inside this file, Provider means the nested class below, because a nested class name takes
     * precedence over a same-named type in the package.
     */
    @SerializedName("provider") public final Provider provider;

    public ProviderTriageResponse(String scheduledTime, AddressResponse address, Pricing pricing, Provider provider) {
        this.scheduledTime = scheduledTime;
        this.address = address;
        this.pricing = pricing;
        this.provider = provider;
    }

    public AddressResponse address() {
        return address;
    }

    public Pricing pricing() {
        return pricing;
    }

    public Provider provider() {
        return provider;
    }

    public String scheduledTime() {
        return scheduledTime;
    }

    public static final class Provider {
        /**
         * Only the id is remapped, from "_id"; every other key equals its field name, for example
         * "firstName", "onVisitDuty" or "loc".
         */
        @SerializedName("_id") final public String id;
        final public String updatedAt, createdAt, firstName, lastName, email, doctorDescription;
        final public boolean onVisitDuty;
        final public LocationResponse loc;
        /**
         * This serviceFee is separate from Pricing.serviceFee; the two are read from different
         * JSON objects.
         */
        final public int serviceFee;

        public Provider(String id, String updatedAt, String createdAt, String firstName, String lastName, String email, String doctorDescription, boolean onVisitDuty, LocationResponse loc, int serviceFee) {
            this.id = id;
            this.updatedAt = updatedAt;
            this.createdAt = createdAt;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.doctorDescription = doctorDescription;
            this.onVisitDuty = onVisitDuty;
            this.loc = loc;
            this.serviceFee = serviceFee;
        }

        public String createdAt() {
            return createdAt;
        }

        public String doctorDescription() {
            return doctorDescription;
        }

        public String email() {
            return email;
        }

        public String firstName() {
            return firstName;
        }

        public String id() {
            return id;
        }

        public boolean isOnVisitDuty() {
            return onVisitDuty;
        }

        public String lastName() {
            return lastName;
        }

        public LocationResponse loc() {
            return loc;
        }

        public int serviceFee() {
            return serviceFee;
        }

        public String updatedAt() {
            return updatedAt;
        }
    }

    public static final class Pricing {
        /**
         * Four whole-number fees read from keys that equal the field names; their units are not
         * stated.
         */
        final public int visitFee, teleconsultFee, cancellationCost, serviceFee;

        public Pricing(int visitFee, int teleconsultFee, int cancellationCost, int serviceFee) {
            this.visitFee = visitFee;
            this.teleconsultFee = teleconsultFee;
            this.cancellationCost = cancellationCost;
            this.serviceFee = serviceFee;
        }

        public int cancellationCost() {
            return cancellationCost;
        }

        public int serviceFee() {
            return serviceFee;
        }

        public int teleconsultFee() {
            return teleconsultFee;
        }

        public int visitFee() {
            return visitFee;
        }
    }

}
