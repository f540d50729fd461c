/*
 * A checked exception with a fixed message, which LocationPermission emits when fine location
 * isn't granted.
 */
package com.pelsarix.sdk;

public final class LocationPermissionsException extends Exception {
    public LocationPermissionsException() {
        super("Could not find a location, needs permissions.");
    }
}
