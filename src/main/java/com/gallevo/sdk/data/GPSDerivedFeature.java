/*
 * Record of four derived GPS values, with value equality and a fixed upload size.
 */
package com.gallevo.sdk.data;

public class GPSDerivedFeature extends DataRecord {

    public double smoothedLatitude;
    public double smoothedLongitude;
    public double computedCourse;
    public double rawSpeed;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        GPSDerivedFeature that = (GPSDerivedFeature) o;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the bit-based hashing below.
        if (Double.compare(that.smoothedLatitude, smoothedLatitude) != 0) return false;
        if (Double.compare(that.smoothedLongitude, smoothedLongitude) != 0) return false;
        if (Double.compare(that.computedCourse, computedCourse) != 0) return false;
        if (Double.compare(that.rawSpeed, rawSpeed) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        long temp;
        // Each double's bits are folded into an int by XOR of the high and low 32-bit halves.
        temp = Double.doubleToLongBits(smoothedLatitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(smoothedLongitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(computedCourse);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(rawSpeed);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
    @Override
    public int uploadSizeBytes() {
        // Four 8-byte doubles plus 8 more bytes: 32 + 8 = 40.
        return 4*8 + 8;
    }
}
