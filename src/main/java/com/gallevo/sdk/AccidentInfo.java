/*
 * Holds one detected accident event and carries it across Android component or process boundaries
 * as a Parcelable. writeToParcel and the private Parcel constructor must handle the same fields in
 * the same order, because a Parcel stores values by position with no field names. CREATOR is the
 * hook Android calls to rebuild instances from that stream. equals and hashCode cover all eight
 * fields, so two instances with identical data compare equal and hash alike.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class AccidentInfo implements Parcelable {

    /** The unique identifier of the accident event */
    public String accidentId;

    /** The timestamp of the accident in milliseconds */
    public long timestampMillis;

    /** Location of the accident */
    public LocationPoint location;

    /** Tracking id of the trip */
    public String trackingId;

    /** Session id of the trip */
    public String sessionId;

    /** Gallevo accident confidence */
    public GallevoAccidentConfidence confidence;

    /** Accident confidence as a number */
    public int confidenceNumber;

    /** The unique identifier of the trip this accident belongs to */
    public String driveId;

    /**
     * Android looks up this public static field by name when unparceling, and reading an
     * AccidentInfo from a Parcel fails without it.
     */
    public static final Parcelable.Creator<AccidentInfo> CREATOR
            = new Parcelable.Creator<AccidentInfo>() {
        public AccidentInfo createFromParcel(Parcel in) {
            return new AccidentInfo(in);
        }

        public AccidentInfo[] newArray(int size) {
            return new AccidentInfo[size];
        }
    };

    public AccidentInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(driveId);
        out.writeLong(timestampMillis);
        out.writeParcelable(location, flags);
        out.writeString(trackingId);
        out.writeString(sessionId);
        // The enum travels as its constant name, so confidence must be set before writing; calling
        // name() on a null field throws NullPointerException.
        out.writeString(confidence.name());
        out.writeString(accidentId);
        out.writeInt(confidenceNumber);
    }

    private AccidentInfo(Parcel in) {
        driveId = in.readString();
        timestampMillis = in.readLong();
        location = in.readParcelable(LocationPoint.class.getClassLoader());
        trackingId = in.readString();
        sessionId = in.readString();
        // valueOf turns the stored name back into the constant and throws IllegalArgumentException
        // if the enum has no constant with that name.
        confidence = GallevoAccidentConfidence.valueOf(in.readString());
        accidentId = in.readString();
        confidenceNumber = in.readInt();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccidentInfo that = (AccidentInfo) o;

        if (timestampMillis != that.timestampMillis) return false;
        if (confidenceNumber != that.confidenceNumber) return false;
        if (driveId != null ? !driveId.equals(that.driveId) : that.driveId != null) return false;
        if (location != null ? !location.equals(that.location) : that.location != null) return false;
        if (trackingId != null ? !trackingId.equals(that.trackingId) : that.trackingId != null)
            return false;
        if (sessionId != null ? !sessionId.equals(that.sessionId) : that.sessionId != null)
            return false;
        if (confidence != that.confidence) return false;
        return accidentId != null ? accidentId.equals(that.accidentId) : that.accidentId == null;
    }

    @Override
    public int hashCode() {
        int result = driveId != null ? driveId.hashCode() : 0;
        // Folds the 64-bit timestamp into 32 bits by XOR-ing its high half onto its low half; for
        // example, 4294967297 (2^32 + 1) has high half 1 and low half 1, so it contributes 0.
        result = 31 * result + (int) (timestampMillis ^ (timestampMillis >>> 32));
        result = 31 * result + (location != null ? location.hashCode() : 0);
        result = 31 * result + (trackingId != null ? trackingId.hashCode() : 0);
        result = 31 * result + (sessionId != null ? sessionId.hashCode() : 0);
        result = 31 * result + (confidence != null ? confidence.hashCode() : 0);
        result = 31 * result + (accidentId != null ? accidentId.hashCode() : 0);
        result = 31 * result + confidenceNumber;
        return result;
    }
}
