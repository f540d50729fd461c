/*
 * Finds the user's next appointment by querying both the appointment and visit repositories with
 * the organization code, then emitting the earlier relevant one or a NoAppointment. Both lookups
 * run when subscribed, on the IO scheduler.
 */
package com.pelsarix.sdk;

import android.support.annotation.WorkerThread;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class RealCurrentAppointmentTask implements CurrentAppointmentTask {

    public final PagerApi api;
    public final PagerUser pagerUser;

    public RealCurrentAppointmentTask(PagerApi api, PagerUser pagerUser) {
        this.api = api;
        this.pagerUser = pagerUser;
    }

    @Override
    public Observable<UAppointment> exec() {
        return Observable.fromCallable(this::findAppointment)
                .subscribeOn(Schedulers.io());
    }

    @WorkerThread
    private UAppointment findAppointment() {
        String org = pagerUser.organization().code();
        Appointment appointment = new CurrentAppointmentRepository(api).find(org);
        Appointment visit = new CurrentVisitRepository(api).find(org);
        // A visit counts only if it is not past, while an appointment counts whenever it is
        // non-null. For example: with no appointment and a past visit the result is NoAppointment;
        // with an appointment and a past visit the result is the appointment; when both count,
        // their dates are compared.
        if (appointment == null && (visit == null || visit.isPastAppointment())) {
            return new NoAppointment();
        } else if (appointment == null) {
            return visit;
        } else if (visit == null || visit.isPastAppointment()) {
            return appointment;
        } else {
            return isBefore(appointment, visit);
        }
    }

    @WorkerThread
    private Appointment isBefore(Appointment appointment, Appointment visit) {
        try {
            long appoinTime = appointment.date().getTime();
            long visitTime = visit.date().getTime();
            if (appoinTime < visitTime) {
                return appointment;
            } else {
                return visit;
            }
        } catch (NullPointerException e) {
            throw new IllegalStateException("Dates are not right!");
        }
    }
}
