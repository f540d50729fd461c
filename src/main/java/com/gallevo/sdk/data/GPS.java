/*
 * Immutable location fix. GPS.Builder gathers the values in public fields or chained setters, and
 * build() hands them all at once to the protected constructor. Builder(GPS) copies a fix so that
 * single values can be changed on the copy. As a DataRecord, its public fields go into
 * asMapForUpload by name, and equals and hashCode compare only the inherited timestamp.
 */
package com.gallevo.sdk.data;

/** One location fix, with the speed and smoothed position the SDK derives from it. */
public class GPS extends DataRecord {
    public final double latitude;
    public final double longitude;
    public final double altitude;
    public final double rawSpeed;
    public final double heading;
    public final double course;
    public final int horizontalAccuracy;
    public final int verticalAccuracy;
    public final double estimatedSpeed;
    public final double smoothedLatitude;
    public final double smoothedLongitude;
    /**
     * Kept apart from the inherited timestamp, which is the only value equals and hashCode use:
     * two fixes with the same timestamp are equal even if they were received at different times.
     */
    public final long receivedAtTimestamp;

    /**
     * Sets the inherited timestamp here, because DataRecord's no-argument constructor leaves it at
     * 0.
     */
    protected GPS(double latitude,
                  double longitude,
                  double altitude,
                  double rawSpeed,
                  double heading,
                  double course,
                  int horizontalAccuracy,
                  int verticalAccuracy,
                  double estimatedSpeed,
                  double smoothedLatitude,
                  double smoothedLongitude,
                  long timestamp,
                  long receivedAtTimestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.rawSpeed = rawSpeed;
        this.heading = heading;
        this.course = course;
        this.horizontalAccuracy = horizontalAccuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.estimatedSpeed = estimatedSpeed;
        this.smoothedLatitude = smoothedLatitude;
        this.smoothedLongitude = smoothedLongitude;
        this.timestamp = timestamp;
        this.receivedAtTimestamp = receivedAtTimestamp;
    }

    /**
     * Fixed at 96 bytes (88 + 8) for every fix; adding or removing a field means changing this
     * count to match.
     */
    @Override
    public int uploadSizeBytes() {
        // Nine doubles and two timestamps of 8 bytes, two 4-byte accuracies.
        return 11 * 8 + 2 * 4;
    }

    /**
     * Fields start at zero, so any value left unset builds as 0. No setter exists for heading or
     * verticalAccuracy; they are set through the public fields or the copy constructor.
     */
    public static class Builder extends BaseBuilder<GPS> {
        public double latitude;
        public double longitude;
        public double altitude;
        public double rawSpeed;
        public double heading;
        public double course;
        public int horizontalAccuracy;
        public int verticalAccuracy;
        public double estimatedSpeed;
        public double smoothedLatitude;
        public double smoothedLongitude;
        public long timestamp;
        public long receivedAtTimestamp;

        public Builder() {
        }

        /**
         * Copies all thirteen values, the timestamp included, so build() on an unchanged copy
         * gives a fix equal to the source.
         */
        public Builder(GPS copy) {
            this.latitude = copy.latitude;
            this.longitude = copy.longitude;
            this.altitude = copy.altitude;
            this.rawSpeed = copy.rawSpeed;
            this.heading = copy.heading;
            this.course = copy.course;
            this.horizontalAccuracy = copy.horizontalAccuracy;
            this.verticalAccuracy = copy.verticalAccuracy;
            this.estimatedSpeed = copy.estimatedSpeed;
            this.smoothedLatitude = copy.smoothedLatitude;
            this.smoothedLongitude = copy.smoothedLongitude;
            this.timestamp = copy.timestamp;
            this.receivedAtTimestamp = copy.receivedAtTimestamp;
        }

        /**
         * Each setter returns this so that calls chain, for example new
         * Builder().setLatitude(a).setLongitude(b).build().
         */
        public Builder setTimestamp(long val) {
            this.timestamp = val;
            return this;
        }

        public Builder setAltitude(double val) {
            this.altitude = val;
            return this;
        }

        public Builder setLatitude(double val) {
            this.latitude = val;
            return this;
        }

        public Builder setLongitude(double val) {
            this.longitude = val;
            return this;
        }

        public Builder setCourse(double val) {
            this.course = val;
            return this;
        }

        public Builder setHorizontalAccuracy(int val) {
            this.horizontalAccuracy = val;
            return this;
        }

        public Builder setRawSpeed(double val) {
            this.rawSpeed = val;
            return this;
        }

        public Builder setEstimatedSpeed(double val) {
            this.estimatedSpeed = val;
            return this;
        }

        public Builder setSmoothedLatitude(double val) {
            this.smoothedLatitude = val;
            return this;
        }

        public Builder setSmoothedLongitude(double val) {
            this.smoothedLongitude = val;
            return this;
        }

        public Builder setReceivedAtTimestamp(long val) {
            this.receivedAtTimestamp = val;
            return this;
        }

        /**
         * Can be called more than once: each call makes a new GPS from the current values, so
         * later setter calls leave fixes already built unchanged.
         */
        @Override
        public GPS build() {
            return new GPS(latitude, longitude, altitude, rawSpeed, heading, course,
                    horizontalAccuracy, verticalAccuracy, estimatedSpeed, smoothedLatitude,
                    smoothedLongitude, timestamp, receivedAtTimestamp);
        }
    }
}
