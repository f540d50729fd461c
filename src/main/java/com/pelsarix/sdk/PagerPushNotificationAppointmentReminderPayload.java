/*
 * Holds the Gson-mapped form of an appointment reminder push, a type string plus reminder data.
 * notification() turns it into a PagerPushNotificationAppointmentReminder that carries only the
 * appointment id.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class PagerPushNotificationAppointmentReminderPayload implements PagerPushNotificationPayload {

    @SerializedName("type")
    private final String type;

    @SerializedName("payload")
    private final AppointmentReminderDataPayload payload;

    public PagerPushNotificationAppointmentReminderPayload(String type, AppointmentReminderDataPayload payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public PagerNotification notification() {
        // If payload was left null, for example when the JSON lacks "payload", this line throws a
        // NullPointerException.
        return new PagerPushNotificationAppointmentReminder(payload.appointmentId());
    }

    public AppointmentReminderDataPayload payload() {
        return payload;
    }

    public String type() {
        return type;
    }

}
