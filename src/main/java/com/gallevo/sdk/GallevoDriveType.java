/*
 * Classifies a detected drive as invalid, non-driving or a drive, each with a fixed integer code
 * from getValue.
 */
package com.gallevo.sdk;

/** Type of a detected drive. */
public enum GallevoDriveType implements GallevoValueEnum {
    INVALID(0),

    NON_DRIVING(1),

    DRIVE(2);

    private final int value;

    private GallevoDriveType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
