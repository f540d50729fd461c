package com.pelsarix.sdk;

import p8.c_2;

/**
 * Immutable owner data. dateOfBirth is a boxed Long, so it can be null.
 */
final class OwnerResponse {

    @c_2("dateOfBirth")
    private final Long dateOfBirth;

    @c_2("firstName")
    private final String firstName;

    @c_2("lastName")
    private final String lastName;

    public OwnerResponse(Long dateOfBirth, String firstName, String lastName) {
        this.dateOfBirth = dateOfBirth;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public Long dateOfBirth() {
        return dateOfBirth;
    }

    public String firstName() {
        return firstName;
    }

    public String lastName() {
        return lastName;
    }

}
