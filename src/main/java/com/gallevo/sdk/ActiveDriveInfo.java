/*
 * Snapshot of a drive in progress that Android can pass between components as a Parcelable:
 * identifiers, start time, speed, distance so far, last location and insurance period.
 * writeToParcel and the private Parcel constructor mirror each other field by field in the same
 * order, since a Parcel is read back by position. An instance built with the no-arg constructor
 * starts with currentSpeed -1.0 and distanceMeters 0, and those values survive a parcel round trip
 * unchanged. equals and hashCode use the same eight fields, which keeps equal objects on equal
 * hashes.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Contains the data of an active drive.
 */
public class ActiveDriveInfo implements Parcelable {

    /**
     * The unique identifier of the drive
     */
    public String driveId;

    /**
     * The timestamp when the drive started, in ms.
     */
    public long startTimeMillis;

    /**
     * The current speed of the drive.
     */
    public double currentSpeed = -1.0;

    /**
     * The distance travelled in this drive till now, in meters.
     */
    public double distanceMeters = 0;

    /**
     * The last known location in this drive so far.
     */
    public LocationPoint currentLocation;

    /**
     * The tracking id of this trip.
     */
    public String trackingId;

    /**
     * The session id of this trip.
     */
    public String sessionId;

    /**
     * The insurance period of this trip.
     */
    public GallevoInsurancePeriod insurancePeriod;

    /**
     * Android reads this required public static field when rebuilding an ActiveDriveInfo from a
     * Parcel.
     */
    public static final Parcelable.Creator<ActiveDriveInfo> CREATOR
            = new Parcelable.Creator<ActiveDriveInfo>() {
        public ActiveDriveInfo createFromParcel(Parcel in) {
            return new ActiveDriveInfo(in);
        }

        public ActiveDriveInfo[] newArray(int size) {
            return new ActiveDriveInfo[size];
        }
    };

    public ActiveDriveInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(driveId);
        out.writeLong(startTimeMillis);
        out.writeDouble(currentSpeed);
        out.writeDouble(distanceMeters);
        out.writeParcelable(currentLocation, flags);
        out.writeString(trackingId);
        out.writeString(sessionId);
        // A missing insurance period is written as a null string instead of calling name() on
        // null, so an unset field can still be parcelled.
        out.writeString(insurancePeriod == null ? null : insurancePeriod.name());
    }

    private ActiveDriveInfo(Parcel in) {
        driveId = in.readString();
        startTimeMillis = in.readLong();
        currentSpeed = in.readDouble();
        distanceMeters = in.readDouble();
        currentLocation = in.readParcelable(LocationPoint.class.getClassLoader());
        trackingId = in.readString();
        sessionId = in.readString();
        String insurancePeriodString = in.readString();
        // Only a non-null string is converted back, so a null string leaves insurancePeriod null
        // and matches the write side; an unknown name makes valueOf throw
        // IllegalArgumentException.
        if (insurancePeriodString != null) {
            insurancePeriod = GallevoInsurancePeriod.valueOf(insurancePeriodString);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActiveDriveInfo that = (ActiveDriveInfo) o;

        if (startTimeMillis != that.startTimeMillis) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which agrees
        // with the doubleToLongBits values that hashCode uses.
        if (Double.compare(that.currentSpeed, currentSpeed) != 0) return false;
        if (Double.compare(that.distanceMeters, distanceMeters) != 0) return false;
        if (driveId != null ? !driveId.equals(that.driveId) : that.driveId != null) return false;
        if (currentLocation != null ? !currentLocation.equals(that.currentLocation) : that.currentLocation != null)
            return false;
        if (trackingId != null ? !trackingId.equals(that.trackingId) : that.trackingId != null)
            return false;
        if (insurancePeriod != null ? !insurancePeriod.equals(that.insurancePeriod) : that.insurancePeriod != null)
            return false;
        return sessionId != null ? sessionId.equals(that.sessionId) : that.sessionId == null;
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        result = driveId != null ? driveId.hashCode() : 0;
        result = 31 * result + (int) (startTimeMillis ^ (startTimeMillis >>> 32));
        // Doubles are hashed through their raw bit pattern and folded from 64 to 32 bits the same
        // way as the long start time.
        temp = Double.doubleToLongBits(currentSpeed);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distanceMeters);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (currentLocation != null ? currentLocation.hashCode() : 0);
        result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (insurancePeriod != null ? insurancePeriod.hashCode() : 0);
        return result;
    }
}
