/*
 * Marks a GPS fix as high frequency by copying every field of a built GPS into this subclass. The
 * private constructor leaves the Builder as the only way to create one.
 */
package com.gallevo.sdk.data;

public class HighFreqGps extends GPS {
    private HighFreqGps(GPS gps) {
        super(gps.latitude,
              gps.longitude,
              gps.altitude,
              gps.rawSpeed,
              gps.heading,
              gps.course,
              gps.horizontalAccuracy,
              gps.verticalAccuracy,
              gps.estimatedSpeed,
              gps.smoothedLatitude,
              gps.smoothedLongitude,
              gps.timestamp,
              gps.receivedAtTimestamp);
    }

    public static class Builder extends GPS.Builder {
        public Builder(){}

        public Builder(GPS gps) {
            super(gps);
        }

        @Override
        public HighFreqGps build() {
            // The parent builder first builds a plain GPS, which is then copied into a new
            // HighFreqGps.
            return new HighFreqGps(super.build());
        }
    }

    public static Class<?> getBuilderClass() {
        return Builder.class;
    }
}
