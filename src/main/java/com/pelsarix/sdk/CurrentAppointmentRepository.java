/*
 * Fetches the current appointment from PagerApi and turns it into the shared Appointment model,
 * tagged as APPOINTMENT; any failure or empty response gives null.
 */
package com.pelsarix.sdk;

public final class CurrentAppointmentRepository {

    public final PagerApi api;

    public CurrentAppointmentRepository(final PagerApi api) {
        this.api = api;
    }

    /**
     * This response cannot fill some positions, so they get empty strings and VisitStatus.none,
     * while the locale passes through unchanged.
     */
    private Appointment mapFrom(AppointmentResponse response, String locale) {
        return Appointment.create(
                Appointment.From.APPOINTMENT,
                response.id(),
                "",
                response.providerName(),
                response.appointmentScheduledTimeISO(),
                response.providerSpecialty(),
                response.providerGender(),
                response.providerAddress().formattedAddress(),
                response.providerPhone(),
                response.nurseNotes(),
                response.copayInformation(),
                response.triage(),
                "",
                VisitStatus.none,
                locale,
                "",
                "",
                response.status());
    }

    public Appointment find(String locale) {
        Appointment appointment = null;

        // Any exception, including one from a null providerAddress during mapping, is swallowed
        // and leaves appointment null, as an empty response does.
        try {
            AppointmentResponse response = api.currentAppointment();
            if (response != null) {
                appointment = mapFrom(response, locale);
            }
        } catch (Exception e) {
            // Left empty intentionally
        }

        return appointment;
    }

}
