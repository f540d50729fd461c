package com.gallevo.sdk;

/** Region of the SDK's servers; configuration JSON stores its int value. */
public enum GallevoRegion implements GallevoValueEnum {
    US(0);

    private final int value;

    GallevoRegion(int value) {
        this.value = value;
    }

    @Override
    public final int getValue() {
        return value;
    }

    /** The region with this value, or null if none has it. */
    public static GallevoRegion findByValue(int value) {
        for (GallevoRegion region : values()) {
            if (region.value == value) {
                return region;
            }
        }
        return null;
    }
}
