package com.gallevo.sdk.utilities;

import com.gallevo.sdk.GallevoVehicleType;

/** Converts vehicle types to and from the int stored in driver attributes. */
public final class PowerUtils {
    private PowerUtils() {
    }

    public static int toInt(GallevoVehicleType vehicleType) {
        return vehicleType.getValue();
    }

    /** The vehicle type with this value, or null if none has it. */
    public static GallevoVehicleType fromInt(int value) {
        for (GallevoVehicleType vehicleType : GallevoVehicleType.values()) {
            if (vehicleType.getValue() == value) {
                return vehicleType;
            }
        }
        return null;
    }
}
