/*
 * Holds the street, city, state, zip and coordinates of an address as strings, filled through the
 * nested Builder and read back through accessors after build(). Any field stays null when its
 * setter is never called; AddressUtils treats null and empty parts the same way when formatting.
 */
package com.pelsarix.sdk;

/**
 * The parts of a postal address.
 */
final class AddressUtility {

    private final String street;
    private final String city;
    private final String state;
    private final String zip;
    private final String latitude;
    private final String longitude;

    /**
     * Copies the builder's values at build time, so later builder calls do not change an instance
     * already built.
     */
    private AddressUtility(Builder builder) {
        street = builder.street;
        city = builder.city;
        state = builder.state;
        zip = builder.zip;
        latitude = builder.latitude;
        longitude = builder.longitude;
    }

    public String street() {
        return street;
    }

    public String city() {
        return city;
    }

    public String state() {
        return state;
    }

    public String zip() {
        return zip;
    }

    public String latitude() {
        return latitude;
    }

    public String longitude() {
        return longitude;
    }

    /**
     * Each setter returns the same builder so calls chain; calling a setter twice keeps the last
     * value.
     */
    static final class Builder {
        private String street;
        private String city;
        private String state;
        private String zip;
        private String latitude;
        private String longitude;

        Builder street(String street) {
            this.street = street;
            return this;
        }

        Builder city(String city) {
            this.city = city;
            return this;
        }

        Builder state(String state) {
            this.state = state;
            return this;
        }

        Builder zip(String zip) {
            this.zip = zip;
            return this;
        }

        Builder latitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        Builder longitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        /**
         * Can be called more than once, each time giving a separate instance with the values set
         * so far.
         */
        AddressUtility build() {
            return new AddressUtility(this);
        }
    }
}
