/*
 * Lists the SDK's drive detection modes, each with a fixed integer code that getValue returns.
 */
package com.gallevo.sdk;

/** Drive detection modes of the SDK. */
public enum GallevoDriveDetectionMode implements GallevoValueEnum {

    AUTO_ON(0),

    AUTO_OFF(1),
    INSURANCE(2);

    private final int value;

    private GallevoDriveDetectionMode(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }

}
