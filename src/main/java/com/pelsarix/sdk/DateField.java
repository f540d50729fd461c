/*
 * Holds a date in a Calendar and mirrors it into the text. Reading gives null until a date has
 * been set, because the text shows whether one was chosen.
 */
package com.pelsarix.sdk;

import android.content.Context;
import com.google.android.material.textfield.TextInputEditText;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.Date;

/**
 * Non-editable text field that holds a date and shows it as MM/dd/yy.
 */
public class DateField extends TextInputEditText {

    /**
     * Starts at the current time, but date() ignores that value until the text has been filled.
     */
    public Calendar currentCalendar = Calendar.getInstance();

    public DateField(Context context) {
        super(context);
    }

    public DateField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void fillDate() {
        setText(DateUtils.formatWith("MM/dd/yy").format(currentCalendar.getTime()));
    }

    public Date date() {
        if (TextUtils.isEmpty(getText())) {
            return null;
        }

        return currentCalendar.getTime();
    }

    /**
     * A null date is ignored, so the previous date and text stay in place.
     */
    public void date(Date date) {
        if (date != null) {
            currentCalendar.setTime(date);
            fillDate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setKeyListener(null);
        setFocusable(false);
    }

}
