/*
 * Fetches the current visit from PagerApi and maps it onto the shared Appointment model, tagged as
 * VISIT. It uses the doctor's details and a two-line address built from the visit's location
 * fields. Any failure returns null.
 */
package com.pelsarix.sdk;

public final class CurrentVisitRepository {
    
    public final PagerApi api;

    public CurrentVisitRepository(final PagerApi api) {
        this.api = api;
    }

    /**
     * The doctor name is first and last name joined by one space, so "A" and "B" give "A B";
     * visit.totalCost() fills two positions.
     */
    private Appointment map(VisitResponse visit, String locale) {
        return Appointment.create(
                Appointment.From.VISIT,
                visit.id(),
                visit.doctor().avatar(),
                visit.doctor().firstName() + " " + visit.doctor().lastName(),
                visit.visitScheduledTimeISO(),
                visit.doctor().speciality(),
                "",
                obtainAddress(visit),
                visit.doctor().mobile(),
                "",
                visit.totalCost(),
                visit.triage().id(),
                visit.cancellationCost(),
                VisitStatus.from(visit.visitStatus()),
                locale,
                visit.teleconsultFee(),
                visit.totalCost(),
                "");
    }

    private String obtainAddress(VisitResponse visit) {
        return AddressUtils.formattedTwoLineAddress(new AddressUtility.Builder()
                .city(visit.city())
                .state(visit.state())
                .street(visit.street())
                .zip(visit.zip())
                .latitude(visit.latitude())
                .longitude(visit.longitude())
                .build());
    }
    
    public Appointment find(String locale) {
        // A null response, visit or doctor throws inside the try and becomes null, the same result
        // as a failed request.
        try {
            final CurrentVisitResponse response = api.currentVisit();
            return map(response.visit(), locale);
        } catch (Exception e) {
            return null;
        }
    }
}
