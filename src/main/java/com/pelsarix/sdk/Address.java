package com.pelsarix.sdk;

import serialization.JsonKey;

final class Address {

    @JsonKey("city")
    private final String city;

    @JsonKey("country")
    private final String country;

    @JsonKey("extra")
    private final String extra;

    @JsonKey("loc")
    private final Loc loc;

    @JsonKey("state")
    private final String state;

    @JsonKey("street")
    private final String street;

    @JsonKey("zipCode")
    private final String zipCode;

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
