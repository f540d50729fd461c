/*
 * Immutable appointment record built from an AppointmentResponse plus the organization code and
 * passed between screens as a Parcelable. create() picks the provider address text, while the
 * Parcel constructor and writeToParcel must keep the same field order, with a missing date written
 * as -1. The other methods derive display strings through LocalDateUtils and classify the
 * appointment by date, status and provider gender, comparing strings without regard to case.
 */
package com.pelsarix.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One appointment of the user, as the appointment screens and the chat banner show it.
 */
public final class Appointment implements UAppointment, Parcelable {

    /**
     * Both spellings of the cancelled status are accepted, matched ignoring case.
     */
    private static final String STATUS_CANCELED = "canceled";
    private static final String STATUS_CANCELLED = "cancelled";
    /**
     * Provider gender values that pick the male or female avatar placeholder; any other value,
     * null included, matches neither.
     */
    private static final String MALE = "male";
    private static final String FEMALE = "female";

    private final String id;
    private final Date date;
    private final String providerName;
    private final String providerSpeciality;
    private final String providerGender;
    private final String phone;
    private final String address;
    private final String avatar;
    private final String nurseNote;
    private final String copay;
    private final String triageId;
    private final String status;
    private final String organizationCode;

    private Appointment(String id, Date date, String providerName, String providerSpeciality,
                        String providerGender, String phone, String address, String avatar,
                        String nurseNote, String copay, String triageId, String status,
                        String organizationCode) {
        this.id = id;
        this.date = date;
        this.providerName = providerName;
        this.providerSpeciality = providerSpeciality;
        this.providerGender = providerGender;
        this.phone = phone;
        this.address = address;
        this.avatar = avatar;
        this.nurseNote = nurseNote;
        this.copay = copay;
        this.triageId = triageId;
        this.status = status;
        this.organizationCode = organizationCode;
    }

    /**
     * The response carries no avatar, so the screens show the gender placeholder.
     */
    public static Appointment create(AppointmentResponse response, String organizationCode) {
        AddressResponse providerAddress = response.providerAddress();
        // The formatted address is preferred; when it is null or empty the plain address field is
        // used, and with no provider address at all the appointment has none.
        String address = null;
        if (providerAddress != null) {
            address = !StringUtils.isNullOrEmpty(providerAddress.formattedAddress())
                    ? providerAddress.formattedAddress() : providerAddress.address();
        }
        return new Appointment(response.id(), response.appointmentScheduledTimeISO(),
                response.providerName(), response.providerSpecialty(), response.providerGender(),
                response.providerPhone(), address, null, response.nurseNotes(),
                response.copayInformation(), response.triage(), response.status(), organizationCode);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field into the wrong slot.
     */
    private Appointment(Parcel in) {
        id = in.readString();
        long time = in.readLong();
        // -1 is the marker writeToParcel uses for a null date, so it is read back as null.
        date = time == -1 ? null : new Date(time);
        providerName = in.readString();
        providerSpeciality = in.readString();
        providerGender = in.readString();
        phone = in.readString();
        address = in.readString();
        avatar = in.readString();
        nurseNote = in.readString();
        copay = in.readString();
        triageId = in.readString();
        status = in.readString();
        organizationCode = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR so the system can rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel in) {
            return new Appointment(in);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // A long cannot be null, so a null date is written as the -1 marker.
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeString(providerName);
        dest.writeString(providerSpeciality);
        dest.writeString(providerGender);
        dest.writeString(phone);
        dest.writeString(address);
        dest.writeString(avatar);
        dest.writeString(nurseNote);
        dest.writeString(copay);
        dest.writeString(triageId);
        dest.writeString(status);
        dest.writeString(organizationCode);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String id() {
        return id;
    }

    public Date date() {
        return date;
    }

    /**
     * E.g. "Tue Mar 5".
     */
    public String shortDate() {
        return LocalDateUtils.dateShortMonth(date);
    }

    /**
     * E.g. "March 5, 2024".
     */
    public String longDate() {
        return LocalDateUtils.dateLong(date);
    }

    public String hour() {
        return LocalDateUtils.timeShort(date);
    }

    public String providerName() {
        return providerName;
    }

    public String providerSpeciality() {
        return providerSpeciality;
    }

    public String phone() {
        return phone;
    }

    public String address() {
        return address;
    }

    public String avatar() {
        return avatar;
    }

    public String nurseNote() {
        return nurseNote;
    }

    public String copay() {
        return copay;
    }

    public String triageId() {
        return triageId;
    }

    public String organizationCode() {
        return organizationCode;
    }

    /**
     * Its time has passed; an appointment without a date counts as upcoming.
     */
    public boolean isPastAppointment() {
        return LocalDateUtils.isBeforeThanToday(date);
    }

    /**
     * The exact opposite of isPastAppointment, so a cancelled appointment whose date has not
     * passed still counts as upcoming.
     */
    public boolean isUpcoming() {
        return !isPastAppointment();
    }

    public boolean isCancelAppointment() {
        // Calling equalsIgnoreCase on the constants keeps this false, with no
        // NullPointerException, when status is null.
        return STATUS_CANCELED.equalsIgnoreCase(status) || STATUS_CANCELLED.equalsIgnoreCase(status);
    }

    public boolean isMale() {
        return MALE.equalsIgnoreCase(providerGender);
    }

    public boolean isFemale() {
        return FEMALE.equalsIgnoreCase(providerGender);
    }
}
