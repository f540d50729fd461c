/*
 * Holds an owner's date of birth and first and last names as read from JSON by Gson, with
 * read-only getters; dateOfBirth is a boxed Long, so an absent value stays null.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class OwnerResponse {

    @SerializedName("dateOfBirth")
    private final Long dateOfBirth;

    @SerializedName("firstName")
    private final String firstName;

    @SerializedName("lastName")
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
