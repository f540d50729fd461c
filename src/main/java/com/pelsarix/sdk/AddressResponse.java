/*
 * Immutable address result whose constructor is private, so outside code creates it through the
 * two static create factories. Both factories wrap the raw latitude and longitude strings in a
 * LocationResponse, passing longitude first. Every field is exposed through a plain accessor, and
 * location() returns the value stored under the JSON key loc.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class AddressResponse {


    @SerializedName("number")
    private final String number;

    @SerializedName("street")
    private final String street;

    @SerializedName("country")
    private final String country;

    @SerializedName("formattedAddress")
    private final String formattedAddress;

    @SerializedName("subLocality")
    private final String subLocality;

    @SerializedName("city")
    private final String city;

    @SerializedName("zipCode")
    private final String zipCode;

    @SerializedName("state")
    private final String state;

    @SerializedName("address")
    private final String address;

    @SerializedName("loc")
    private final LocationResponse loc;

    /**
     * Coordinates-only variant: all nine text fields are null, so callers must expect null from
     * every accessor except location().
     */
    public static AddressResponse create(String coordsLat, String coordsLng) {
        return new AddressResponse(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                LocationResponse.create(coordsLng, coordsLat)
        );
    }

    /**
     * Full variant: text fields are stored as given, nulls included, and only the two coordinate
     * strings are transformed, into a LocationResponse.
     */
    public static AddressResponse create(
            String number,
            String street,
            String country,
            String formattedAddress,
            String subLocality,
            String city,
            String zipCode,
            String state,
            String address,
            String coordsLat,
            String coordsLng
    ) {
        // LocationResponse.create receives (coordsLng, coordsLat), the reverse of this method's
        // parameter order; keep that order if either signature changes.
        return new AddressResponse(
                number,
                street,
                country,
                formattedAddress,
                subLocality,
                city,
                zipCode,
                state,
                address,
                LocationResponse.create(coordsLng, coordsLat)
        );
    }

    /**
     * Private, so code outside this class goes through a create factory, which builds loc from the
     * two coordinate strings.
     */
    private AddressResponse(
            String number,
            String street,
            String country,
            String formattedAddress,
            String subLocality,
            String city,
            String zipCode,
            String state,
            String address,
            LocationResponse loc
    ) {
        this.number = number;
        this.street = street;
        this.country = country;
        this.formattedAddress = formattedAddress;
        this.subLocality = subLocality;
        this.city = city;
        this.zipCode = zipCode;
        this.state = state;
        this.address = address;
        this.loc = loc;
    }

    public String address() {
        return address;
    }

    public String city() {
        return city;
    }

    public String country() {
        return country;
    }

    public String formattedAddress() {
        return formattedAddress;
    }

    public LocationResponse location() {
        return loc;
    }

    public String number() {
        return number;
    }

    public String state() {
        return state;
    }

    public String street() {
        return street;
    }

    public String subLocality() {
        return subLocality;
    }

    public String zipCode() {
        return zipCode;
    }
}
