/*
 * Carries an owner's date of birth and first and last names for Gson to write as JSON. The only
 * way to build one is creator, which returns null instead of an object whose three fields are all
 * empty.
 */
package com.pelsarix.sdk;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

final class OwnerBody {

    @SerializedName("dateOfBirth")
    private final Long dateOfBirth;

    @SerializedName("firstName")
    private final String firstName;

    @SerializedName("lastName")
    private final String lastName;

    private OwnerBody(Long dateOfBirth, String firstName, String lastName) {
        this.dateOfBirth = dateOfBirth;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Callers must handle a null result; for example, creator(null, null, someLastName) builds an
     * object, while creator(null, null, null) returns null.
     */
    public static OwnerBody creator(Long dateOfBirth, String firstName, String lastName) {
        return isEmpty(dateOfBirth, firstName, lastName)
                ? null
                : new OwnerBody(dateOfBirth, firstName, lastName);
    }

    /**
     * A name counts as empty when it is null or has zero length, and dateOfBirth only when it is
     * null, so a date of 0 still produces an object.
     */
    private static boolean isEmpty(Long dateOfBirth, String firstName, String lastName) {
        return dateOfBirth == null && TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName);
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
