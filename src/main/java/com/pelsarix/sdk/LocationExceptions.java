/*
 * Maps location failures to PagerException codes: LocationException gives NO_LOCATION_FOUND,
 * LocationPermissionsException gives NEEDS_LOCATION_PERMISSIONS, and any other throwable gives
 * UNKNOWN.
 */
package com.pelsarix.sdk;

public final class LocationExceptions implements ExceptionHandler {

    @Override public PagerException handle(Throwable throwable) {
        if (throwable instanceof LocationException) {
            return new PagerException(PagerError.NO_LOCATION_FOUND, throwable, throwable.getMessage());
        } else if (throwable instanceof LocationPermissionsException) {
            return new PagerException(PagerError.NEEDS_LOCATION_PERMISSIONS, throwable, throwable.getMessage());
        } else {
            // Every branch keeps the throwable as cause and copies its message, so callers always
            // get a PagerException and never null.
            return new PagerException(PagerError.UNKNOWN, throwable, throwable.getMessage());
        }
    }
}
