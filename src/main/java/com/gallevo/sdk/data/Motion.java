/*
 * Holds one motion-sensor sample: three acceleration axes, three gyroscope axes, roll, pitch, yaw,
 * a quaternion, a proximity flag and a receive time. Instances are immutable and come from the
 * nested Builder or the copy constructor. The builder gathers values through chained setters, and
 * build passes them to the private constructor. equals and hashCode agree on value identity.
 * asMapForUpload turns the sample into a map of scaled integers with the quaternion dropped, and
 * uploadSizeBytes gives a fixed estimate.
 */
package com.gallevo.sdk.data;

import java.util.Map;

public class Motion extends DataRecord {
    public final double accelerationX;
    public final double accelerationY;
    public final double accelerationZ;

    public final double gyroscopeX;
    public final double gyroscopeY;
    public final double gyroscopeZ;

    public final double roll;
    public final double pitch;
    public final double yaw;
    public final double quaternionX;
    public final double quaternionY;
    public final double quaternionZ;
    public final double quaternionW;
    public final boolean proximity;

    /**
     * Kept separate from the inherited timestamp; both are set at construction, and this one takes
     * part in equals and hashCode.
     */
    public final long receivedAtTimestamp;

    private Motion(double accelerationX,
                   double accelerationY,
                   double accelerationZ,
                   double gyroscopeX,
                   double gyroscopeY,
                   double gyroscopeZ,
                   double roll,
                   double pitch,
                   double yaw,
                   double quaternionX,
                   double quaternionY,
                   double quaternionZ,
                   double quaternionW,
                   boolean proximity,
                   long timestamp,
                   long receivedAtTimestamp) {
        super();
        this.accelerationX = accelerationX;
        this.accelerationY = accelerationY;
        this.accelerationZ = accelerationZ;
        this.gyroscopeX = gyroscopeX;
        this.gyroscopeY = gyroscopeY;
        this.gyroscopeZ = gyroscopeZ;
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.quaternionX = quaternionX;
        this.quaternionY = quaternionY;
        this.quaternionZ = quaternionZ;
        this.quaternionW = quaternionW;
        this.proximity = proximity;
        // The inherited timestamp is set here from the value the builder passes in.
        this.timestamp = timestamp;
        this.receivedAtTimestamp = receivedAtTimestamp;
    }

    public Motion(Motion copy) {
        // The source is handed to the parent copy constructor, then every field declared here is
        // copied one by one, quaternion included.
        super(copy);
        this.accelerationX = copy.accelerationX;
        this.accelerationY = copy.accelerationY;
        this.accelerationZ = copy.accelerationZ;
        this.gyroscopeX = copy.gyroscopeX;
        this.gyroscopeY = copy.gyroscopeY;
        this.gyroscopeZ = copy.gyroscopeZ;
        this.roll = copy.roll;
        this.pitch = copy.pitch;
        this.yaw = copy.yaw;
        this.quaternionW= copy.quaternionW;
        this.quaternionX= copy.quaternionX;
        this.quaternionY= copy.quaternionY;
        this.quaternionZ= copy.quaternionZ;
        this.proximity = copy.proximity;
        this.receivedAtTimestamp = copy.receivedAtTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        // Accepts any Motion, subclasses included, and requires the parent check to pass. It then
        // compares every sensor field, the proximity flag and the receive time with ==. Because ==
        // is used, a NaN in any field makes a sample unequal even to itself, while 0.0 and -0.0
        // count as equal.
        if (o instanceof Motion) {
            Motion toCompareTo = (Motion)o;
            return super.equals(toCompareTo)
                && this.accelerationX == toCompareTo.accelerationX
                && this.accelerationY == toCompareTo.accelerationY
                && this.accelerationZ == toCompareTo.accelerationZ
                && this.gyroscopeX == toCompareTo.gyroscopeX
                && this.gyroscopeY == toCompareTo.gyroscopeY
                && this.gyroscopeZ == toCompareTo.gyroscopeZ
                && this.roll == toCompareTo.roll
                && this.pitch == toCompareTo.pitch
                && this.yaw == toCompareTo.yaw
                && this.proximity == toCompareTo.proximity
                && this.quaternionX == toCompareTo.quaternionX
                && this.quaternionY == toCompareTo.quaternionY
                && this.quaternionZ == toCompareTo.quaternionZ
                && this.quaternionW == toCompareTo.quaternionW
                && this.receivedAtTimestamp == toCompareTo.receivedAtTimestamp;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adding 0.0 turns -0.0 into 0.0 before boxing. Two samples that equals accepts through
        // 0.0 == -0.0 therefore also get the same hash. All parts are combined by XOR.
        return super.hashCode()
            ^ ((Double) (accelerationX + 0.0)).hashCode()
            ^ ((Double) (accelerationY + 0.0)).hashCode()
            ^ ((Double) (accelerationZ + 0.0)).hashCode()
            ^ ((Double) (gyroscopeX + 0.0)).hashCode()
            ^ ((Double) (gyroscopeY + 0.0)).hashCode()
            ^ ((Double) (gyroscopeZ + 0.0)).hashCode()
            ^ ((Double) (roll + 0.0)).hashCode()
            ^ ((Double) (pitch + 0.0)).hashCode()
            ^ ((Double) (yaw + 0.0)).hashCode()
            ^ ((Boolean) proximity).hashCode()
            ^ ((Double) (quaternionX + 0.0)).hashCode()
            ^ ((Double) (quaternionY + 0.0)).hashCode()
            ^ ((Double) (quaternionZ + 0.0)).hashCode()
            ^ ((Double) (quaternionW + 0.0)).hashCode()
            ^ ((Long) receivedAtTimestamp).hashCode();
    }

    @Override
    public Map<String, Object> asMapForUpload() {
        // Starts from the parent map and writes each sensor and angle value as an int of the value
        // times one million, truncated toward zero: 9.81 becomes 9810000, and -0.0000005 becomes
        // 0. Magnitudes above about 2147.48 saturate at Integer.MAX_VALUE or Integer.MIN_VALUE, as
        // a Java double-to-int cast does.
        Map<String, Object> result = super.asMapForUpload();
        result.put("accelerationX", (int)(accelerationX * 1e6));
        result.put("accelerationY", (int)(accelerationY * 1e6));
        result.put("accelerationZ", (int)(accelerationZ * 1e6));
        result.put("gyroscopeX", (int)(gyroscopeX * 1e6));
        result.put("gyroscopeY", (int)(gyroscopeY * 1e6));
        result.put("gyroscopeZ", (int)(gyroscopeZ * 1e6));
        result.put("roll", (int)(roll * 1e6));
        result.put("pitch", (int)(pitch * 1e6));
        result.put("yaw", (int)(yaw * 1e6));
        // proximity stays a boolean and is not scaled.
        result.put("proximity", proximity);

        /* Quaternions are not uploaded */
        result.remove("quaternionX");
        result.remove("quaternionY");
        result.remove("quaternionZ");
        result.remove("quaternionW");

        return result;
    }

    public double accelerationXYMagnitude() {
        // Length of the acceleration vector in the X-Y plane, ignoring Z: for x = 3 and y = 4 it
        // is sqrt(9 + 16) = 5.
        return Math.sqrt(Math.pow(accelerationX, 2) + Math.pow(accelerationY, 2));
    }

    /**
     * Its fields are public and start at 0, 0.0 or false, so any value not set before build keeps
     * that default. Its own timestamp field becomes the built sample's inherited timestamp.
     */
    public static class Builder extends BaseBuilder<Motion> {
        public double accelerationX;
        public double accelerationY;
        public double accelerationZ;
        public double gyroscopeX;
        public double gyroscopeY;
        public double gyroscopeZ;
        public double roll;
        public double pitch;
        public double yaw;
        public double quaternionX;
        public double quaternionY;
        public double quaternionZ;
        public double quaternionW;
        public boolean proximity;
        public long timestamp;
        public long receivedAtTimestamp;

        public Builder() {}

        /**
         * Copies every value, both timestamps included, so a sample can be rebuilt with only a few
         * setters changed.
         */
        public Builder(Motion copy) {
            this.accelerationX = copy.accelerationX;
            this.accelerationY = copy.accelerationY;
            this.accelerationZ = copy.accelerationZ;
            this.gyroscopeX = copy.gyroscopeX;
            this.gyroscopeY = copy.gyroscopeY;
            this.gyroscopeZ = copy.gyroscopeZ;
            this.roll = copy.roll;
            this.pitch = copy.pitch;
            this.yaw = copy.yaw;
            this.quaternionX = copy.quaternionX;
            this.quaternionY = copy.quaternionY;
            this.quaternionZ = copy.quaternionZ;
            this.quaternionW = copy.quaternionW;
            this.proximity = copy.proximity;
            this.timestamp = copy.timestamp;
            this.receivedAtTimestamp = copy.receivedAtTimestamp;
        }

        /**
         * Each setter assigns one field and returns this builder, so calls can be chained before
         * build.
         */
        public Builder setAccelerationX(double val) {
            this.accelerationX = val;
            return this;
        }

        public Builder setAccelerationY(double val) {
            this.accelerationY = val;
            return this;
        }

        public Builder setAccelerationZ(double val) {
            this.accelerationZ = val;
            return this;
        }

        public Builder setGyroscopeX(double val) {
            this.gyroscopeX = val;
            return this;
        }

        public Builder setGyroscopeY(double val) {
            this.gyroscopeY = val;
            return this;
        }

        public Builder setGyroscopeZ(double val) {
            this.gyroscopeZ = val;
            return this;
        }

        public Builder setRoll(double val) {
            this.roll = val;
            return this;
        }

        public Builder setPitch(double val) {
            this.pitch = val;
            return this;
        }

        public Builder setYaw(double val) {
            this.yaw = val;
            return this;
        }

        public Builder setQuaternionX(double val) {
            this.quaternionX = val;
            return this;
        }

        public Builder setQuaternionY(double val) {
            this.quaternionY = val;
            return this;
        }

        public Builder setQuaternionZ(double val) {
            this.quaternionZ = val;
            return this;
        }

        public Builder setQuaternionW(double val) {
            this.quaternionW = val;
            return this;
        }

        public Builder setProximity(boolean val) {
            this.proximity = val;
            return this;
        }

        public Builder setTimestamp(long val) {
            this.timestamp = val;
            return this;
        }

        public Builder setReceivedAtTimestamp(long val) {
            this.receivedAtTimestamp = val;
            return this;
        }

        @Override
        public Motion build() {
            // Creates a new Motion on each call; the builder can be reused or changed afterwards
            // without affecting samples already built.
            return new Motion(
                 accelerationX,
                 accelerationY,
                 accelerationZ,
                 gyroscopeX,
                 gyroscopeY,
                 gyroscopeZ,
                 roll,
                 pitch,
                 yaw,
                 quaternionX,
                 quaternionY,
                 quaternionZ,
                 quaternionW,
                 proximity,
                 timestamp,
                 receivedAtTimestamp);
        }
    }

    @Override
    public int uploadSizeBytes() {
        // A fixed 56-byte estimate, independent of the values held.
        return 56;
    }

    public static Class<?> getBuilderClass() {
        // Returns this class's nested Builder type.
        return Builder.class;
    }
}
