package com.gallevo.sdk;

/** Type of the driver's vehicle. Its constants are named nowhere in this code base. */
public enum GallevoVehicleType implements GallevoValueEnum {
    ;

    private final int value;

    GallevoVehicleType(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }
}
