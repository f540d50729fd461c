/*
 * Appointment-reminder notification that carries only the appointment id, tagged
 * APPOINTMENT_REMINDER and parcelable.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notification reminding the user of an upcoming appointment.
 */
public final class PagerPushNotificationAppointmentReminder extends PagerNotification {

    public static final Parcelable.Creator<PagerPushNotificationAppointmentReminder> CREATOR =
            new Parcelable.Creator<PagerPushNotificationAppointmentReminder>() {
                @Override
                public PagerPushNotificationAppointmentReminder createFromParcel(Parcel source) {
                    // Reads back the single string that writeToParcel writes. The type is not in
                    // the parcel; the constructor sets it again.
                    return new PagerPushNotificationAppointmentReminder(source.readString());
                }

                @Override
                public PagerPushNotificationAppointmentReminder[] newArray(int size) {
                    return new PagerPushNotificationAppointmentReminder[size];
                }
            };

    private final String appointmentId;

    public PagerPushNotificationAppointmentReminder(String appointmentId) {
        super(Type.APPOINTMENT_REMINDER);
        this.appointmentId = appointmentId;
    }

    public String appointmentId() {
        return appointmentId;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the id is written, since the type tag passed to the superclass is fixed for this
        // class.
        dest.writeString(appointmentId);
    }
}
