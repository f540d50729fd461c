/*
 * Holds one detected driving event: its type, times, start and end locations, severity, and an
 * optional turn direction and speeding details. It crosses process or component boundaries as a
 * Parcelable. writeToParcel and the private Parcel constructor must write and read fields in
 * exactly the same order. Each optional field is preceded by a 1 or 0 presence flag so that reads
 * stay aligned. equals and hashCode cover all eight fields.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/** Container for a Gallevo-detected event. */
@SuppressWarnings("WeakerAccess")
public class GallevoEvent implements Parcelable {

    /** Type of event corresponding to this event. */
    public GallevoEventType eventType;

    /** Start time of the event in milliseconds. */
    public long startTimestampMillis;

    /** End time of the event in milliseconds. */
    public long endTimestampMillis;

    /** Location where the event started. */
    public LocationPoint startLocation;

    /** Location where the event ended. */
    public LocationPoint endLocation;

    /** Severity of event. */
    public GallevoEventSeverity severity;

    /** Speeding-related info for speeding events. */
    @SuppressWarnings("UnusedDeclaration")
    public static class SpeedingInfo {

        /** The speed limit. */
        public double speedLimit;
        /** The maximum observed speed. */
        public double maxSpeed;
        /** The average speed. */
        public double avgSpeed;

        /**
         * SpeedingInfo is not Parcelable itself; GallevoEvent writes its three doubles, and this
         * constructor must read them in the same order: limit, max, then average.
         */
        private SpeedingInfo(Parcel parcelIn) {
            speedLimit = parcelIn.readDouble();
            maxSpeed = parcelIn.readDouble();
            avgSpeed = parcelIn.readDouble();
        }

        public SpeedingInfo() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SpeedingInfo that = (SpeedingInfo) o;

            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches the doubleToLongBits values used in hashCode.
            if (Double.compare(that.speedLimit, speedLimit) != 0) return false;
            if (Double.compare(that.maxSpeed, maxSpeed) != 0) return false;
            return Double.compare(that.avgSpeed, avgSpeed) == 0;
        }

        @Override
        public int hashCode() {
            long temp;
            // Each double's 64 bits are folded to 32 by XORing the high half into the low half,
            // then combined with the multiplier 31.
            temp = Double.doubleToLongBits(speedLimit);
            int result = (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(maxSpeed);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            temp = Double.doubleToLongBits(avgSpeed);
            result = 31 * result + (int) (temp ^ (temp >>> 32));
            return result;
        }
    }

    /** Additional speeding event info; may be null. */
    public SpeedingInfo speedingInfo;

    /** Turn direction; may be null. */
    public GallevoTurnDirection turnDirection;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Enums are written by name and read back with valueOf. eventType and severity must be
        // non-null here, and a name with no matching constant makes reading throw.
        out.writeString(eventType.name());
        out.writeLong(startTimestampMillis);
        out.writeLong(endTimestampMillis);
        out.writeParcelable(startLocation, flags);
        out.writeParcelable(endLocation, flags);
        out.writeString(severity.name());
        // Writes 1 followed by the name, or 0 alone; the reader checks this flag before reading a
        // string, keeping later positions aligned.
        if (turnDirection != null) {
            out.writeInt(1);
            out.writeString(turnDirection.name());
        } else {
            out.writeInt(0);
        }
        // Same flag scheme: 1 then three doubles, or 0 with nothing after it.
        if (speedingInfo != null) {
            out.writeInt(1);
            out.writeDouble(speedingInfo.speedLimit);
            out.writeDouble(speedingInfo.maxSpeed);
            out.writeDouble(speedingInfo.avgSpeed);
        } else {
            out.writeInt(0);
        }
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single events and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GallevoEvent> CREATOR =
            new Parcelable.Creator<GallevoEvent>() {
                @Override
                public GallevoEvent createFromParcel(Parcel source) {
                    return new GallevoEvent(source);
                }

                @Override
                public GallevoEvent[] newArray(int size) {
                    return new GallevoEvent[size];
                }
            };

    /**
     * Reads fields in writeToParcel's order; any change to one method must be mirrored in the
     * other.
     */
    private GallevoEvent(Parcel in) {
        eventType = GallevoEventType.valueOf(in.readString());
        startTimestampMillis = in.readLong();
        endTimestampMillis = in.readLong();
        // Passing LocationPoint's class loader lets readParcelable find that class's CREATOR.
        startLocation = in.readParcelable(LocationPoint.class.getClassLoader());
        endLocation = in.readParcelable(LocationPoint.class.getClassLoader());
        severity = GallevoEventSeverity.valueOf(in.readString());

        // Any nonzero flag counts as present, though the writer only emits 1.
        boolean turnDirectionPresent = in.readInt() != 0;
        if (turnDirectionPresent) {
            turnDirection = GallevoTurnDirection.valueOf(in.readString());
        }
        boolean speedingInfoPresent = in.readInt() != 0;
        if (speedingInfoPresent) {
            speedingInfo = new GallevoEvent.SpeedingInfo(in);
        }
    }

    /**
     * Leaves every field null or zero; eventType and severity must be set before writeToParcel or
     * hashCode, which dereference them.
     */
    public GallevoEvent() {
    }

    @Override
    public int describeContents() {
        // 0, because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GallevoEvent that = (GallevoEvent) o;

        if (startTimestampMillis != that.startTimestampMillis) return false;
        if (endTimestampMillis != that.endTimestampMillis) return false;
        if (eventType != that.eventType) return false;
        if (startLocation != null ? !startLocation.equals(that.startLocation) : that.startLocation != null)
            return false;
        if (endLocation != null ? !endLocation.equals(that.endLocation) : that.endLocation != null)
            return false;
        if (severity != that.severity) return false;
        if (turnDirection != null ? !turnDirection.equals(that.turnDirection) : that.turnDirection != null)
            return false;
        return speedingInfo != null ? speedingInfo.equals(that.speedingInfo) : that.speedingInfo == null;
    }

    @Override
    public int hashCode() {
        int result = eventType.hashCode();
        // Each long timestamp is folded to an int by XORing its upper 32 bits into its lower 32
        // bits.
        result = 31 * result + (int) (startTimestampMillis ^ (startTimestampMillis >>> 32));
        result = 31 * result + (int) (endTimestampMillis ^ (endTimestampMillis >>> 32));
        result = 31 * result + (startLocation != null ? startLocation.hashCode() : 0);
        result = 31 * result + (endLocation != null ? endLocation.hashCode() : 0);
        result = 31 * result + severity.hashCode();
        result = 31 * result + (speedingInfo != null ? speedingInfo.hashCode() : 0);
        result = 31 * result + (turnDirection != null ? turnDirection.hashCode() : 0);
        return result;
    }
}
