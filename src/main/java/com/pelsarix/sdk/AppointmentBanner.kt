/*
 * Shows a themed banner for one upcoming appointment and announces its changes through
 * accessibility announcements. Callers drive it with show and hide. Show stores the appointment,
 * formats its date and makes the banner visible. Hide clears the appointment. Both methods read
 * the stored appointment to choose which announcement to make.
 */
package com.pelsarix.sdk

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

internal class AppointmentBanner : FrameLayout {

    /**
     * The inflated layout is tinted before it is added as a child, so its views are themed before
     * they are ever displayed.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Inflate the layout
        View.inflate(context, R.layout.pager_layout_upcoming_appointment_banner, null).also {
            applyPagerUITheming(it)
            addView(it)
        }
    }

    private fun applyPagerUITheming(container: View) {
        // Any link in this theme chain may be null, and then the layout keeps its own colours. The
        // text and both icons share onBackgroundColor, and SRC_IN repaints each icon in that
        // colour while keeping its shape.
        Pager.pagerUITheme()?.pagerUIConfigChat()?.appointmentBannerConfig()?.let { bannerConfig ->
            container.setBackgroundColor(bannerConfig.backgroundColor())
            container.findViewById<TextView>(R.id.upcoming_appointment_title)?.setTextColor(bannerConfig.onBackgroundColor())
            container.findViewById<TextView>(R.id.upcoming_appointment_date)?.setTextColor(bannerConfig.onBackgroundColor())
            container.findViewById<ImageView>(R.id.upcoming_appointment_icon)?.setColorFilter(bannerConfig.onBackgroundColor(), PorterDuff.Mode.SRC_IN)
            container.findViewById<ImageView>(R.id.upcoming_appointment_arrow)?.setColorFilter(bannerConfig.onBackgroundColor(), PorterDuff.Mode.SRC_IN)
        }
    }

    private var appointment: Appointment? = null

    /**
     * This is set only in onFinishInflate, so show expects that callback to have run first.
     */
    private var dateView: TextView? = null

    public override fun onFinishInflate() {
        super.onFinishInflate()
        dateView = findViewById(R.id.upcoming_appointment_date)
        visibility = View.GONE
    }

    private fun formattedDate(appointment: Appointment): String {
        val date = appointment.date()
        val shortDate = appointment.shortDate()
        val hour = appointment.hour()
        // A date that is today, yesterday or tomorrow gets a word prefix plus the hour. Any other
        // date falls back to the short date plus the hour.
        val prefix = if (LocalDateUtils.isToday(date)) {
            resources.getString(R.string.pager_date_today)
        } else if (LocalDateUtils.isYesterday(date)) {
            resources.getString(R.string.pager_date_yesterday)
        } else if (LocalDateUtils.isTomorrow(date)) {
            resources.getString(R.string.pager_date_tomorrow)
        } else {
            null
        }
        return if (prefix == null) {
            resources.getString(R.string.pager_placeholder_appointment_date, shortDate, hour)
        } else {
            resources.getString(R.string.pager_placeholder_appointment_date_prefix_banner, prefix, hour)
        }
    }

    private fun makeAnnouncement() {
        // This reads the appointment before show replaces it. Null means nothing was shown yet, so
        // the message is for a new appointment rather than an update.
        val message = if (appointment == null) {
            context.getString(R.string.pager_accessibility_new_appointment)
        } else {
            context.getString(R.string.pager_accessibility_appointment_updated)
        }
        AccessibilityUtils.makeAccessibilityAnnouncement(context, message)
    }

    fun hide() {
        if (visibility == View.GONE) {
            return
        }
        // The cancel announcement is made only when an appointment was being shown.
        appointment?.let {
            val message = context.getString(R.string.pager_accessibility_appointment_canceled)
            AccessibilityUtils.makeAccessibilityAnnouncement(context, message)
            appointment = null
        }
        visibility = View.GONE
    }

    internal fun show(appointment: Appointment) {
        // A call while already visible with the same appointment and date is ignored.
        val current = this.appointment
        // Both id and date are compared, so an appointment with the same id but a new date still
        // refreshes the text and is announced as updated.
        if (visibility == View.VISIBLE && current != null &&
            current.id() == appointment.id() && current.date() == appointment.date()) {
            return
        }
        // This must run before the assignment below, because it tells a new appointment from an
        // update by the old value.
        makeAnnouncement()
        this.appointment = appointment
        dateView!!.text = formattedDate(appointment)
        visibility = View.VISIBLE
    }

    internal fun appointment(): Appointment? {
        return appointment
    }
}
