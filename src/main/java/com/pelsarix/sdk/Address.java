/*
 * Immutable address value whose seven fields Gson maps to the JSON keys in their @SerializedName
 * annotations, with coordinates held as a nested Loc. Each accessor returns its field unchanged.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class Address {

    @SerializedName("city")
    private final String city;

    @SerializedName("country")
    private final String country;

    @SerializedName("extra")
    private final String extra;

    @SerializedName("loc")
    private final Loc loc;

    @SerializedName("state")
    private final String state;

    @SerializedName("street")
    private final String street;

    @SerializedName("zipCode")
    private final String zipCode;

    /**
     * Parameter order differs from field order: loc comes first and country sits between street
     * and zipCode, so callers passing strings positionally must follow this order.
     */
    public Address(Loc loc, String city, String extra, String state, String street, String country, String zipCode) {
        this.loc = loc;
        this.city = city;
        this.extra = extra;
        this.state = state;
        this.street = street;
        this.country = country;
        this.zipCode = zipCode;
    }

    public String city() {
        return city;
    }

    public String country() {
        return country;
    }

    public String extra() {
        return extra;
    }

    public Loc loc() {
        return loc;
    }

    public String state() {
        return state;
    }

    public String street() {
        return street;
    }

    public String zipCode() {
        return zipCode;
    }
}
