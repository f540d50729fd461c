/*
 * Turns an appointment into a one-hour busy calendar event and opens the device's calendar app to
 * insert it, with a toast when no app can take the intent. The public extension builds the text,
 * and the private helper builds and launches the intent.
 */
@file:JvmName("CalendarUtils")

package com.pelsarix.sdk

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG

import java.util.Date
import java.util.concurrent.TimeUnit

fun Context.addAppointmentInCalendar(appointment: Appointment) {

    // The description is the provider name, then ", speciality" if present, then a line break,
    // then the phone and nurse note on their own lines only when each is non-empty.
    val description = buildString {
        val sep = ", "

        append(appointment.providerName())
        if (!appointment.providerSpeciality().isNullOrEmpty()) {
            append(sep + appointment.providerSpeciality())
        }
        appendLine()

        if (!appointment.phone().isNullOrEmpty()) {
            appendLine(appointment.phone())
        }

        if (!appointment.nurseNote().isNullOrEmpty()) {
            appendLine(appointment.nurseNote())
        }
    }

    addEventInCalendar(
        context = this,
        title = getString(R.string.pager_appointment_calendar_title, appointment.providerName()),
        description = description,
        location = appointment.address(),
        startTime = appointment.date()
    )
}

private fun addEventInCalendar(
    context: Context,
    title: String,
    description: String,
    location: String?,
    startTime: Date
) {
    val beginTime = startTime.time
    // Every event lasts exactly one hour, so a start of 09:00 ends at 10:00.
    val endTime = beginTime + TimeUnit.HOURS.toMillis(1)

    val intent = Intent(Intent.ACTION_INSERT)
        .setData(Events.CONTENT_URI)
        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
        .putExtra(Events.TITLE, title)
        .putExtra(Events.DESCRIPTION, description)
        .putExtra(Events.EVENT_LOCATION, location)
        .putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY)

    try {
        // Without a calendar app, startActivity throws; catching it here keeps the caller from
        // crashing.
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, R.string.pager_msg_no_calendar_app, LENGTH_LONG).show()
    }
}
