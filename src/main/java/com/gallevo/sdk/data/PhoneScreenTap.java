/*
 * Records one screen tap at a timestamp, with an integer angle and an in-app flag. A tap is
 * created directly or through its Builder, and the class provides value equality and a fixed
 * upload size.
 */
package com.gallevo.sdk.data;

public class PhoneScreenTap extends DataRecord{
    public final int angle;

    public final boolean inApp;

    public PhoneScreenTap(
            long timestamp,
            int angle,
            boolean inApp) {
        super();
        // timestamp is inherited and set here, while angle and inApp are final and cannot change
        // after this point.
        this.timestamp = timestamp;
        this.angle = angle;
        this.inApp = inApp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        PhoneScreenTap that = (PhoneScreenTap) o;

        if (angle != that.angle) return false;
        return inApp == that.inApp;
    }

    @Override
    public int hashCode() {
        // Mixes angle and inApp, as 1 or 0, into the parent hash, matching the fields that equals
        // checks.
        int result = super.hashCode();
        result = 31 * result + angle;
        result = 31 * result + (inApp ? 1 : 0);
        return result;
    }

    public static class Builder extends BaseBuilder<PhoneScreenTap> {

        public int angle;
        public boolean inApp;
        public long timestamp;

        /**
         * Unset builder fields stay at 0 or false, so build with no setters called gives a tap at
         * timestamp 0 with angle 0 and inApp false.
         */
        public Builder() { }

        public Builder(PhoneScreenTap base) {
            super();
            this.angle = base.angle;
            this.inApp = base.inApp;
            this.timestamp = base.timestamp;
        }

        public Builder setAngle(int angle) {
            this.angle = angle;
            return this;
        }

        public Builder setInApp(boolean inApp) {
            this.inApp = inApp;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public PhoneScreenTap build() {
            // Each call creates a new tap from the builder's current values.
            return new PhoneScreenTap(timestamp, angle, inApp);
        }
    }

    @Override
    public int uploadSizeBytes() {
        // 8 + 4 + 1 = 13 bytes, whatever the values.
        return 8 + // timestamp
                4 + // angle
                1; // inApp

    }
    public static Class<?> getBuilderClass() {
        return Builder.class;
    }
}
