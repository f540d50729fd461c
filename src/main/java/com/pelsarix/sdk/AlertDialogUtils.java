package com.pelsarix.sdk;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

/**
 * Gives an alert dialog's buttons the theme's primary colour.
 */
final class AlertDialogUtils {

    private AlertDialogUtils() {
    }

    /**
     * Call after show(): the dialog makes its buttons when shown.
     */
    static void applyTheme(AlertDialog dialog) {
        PagerUITheme theme = Pager.pagerUITheme();
        if (theme == null || theme.primaryColor() == null) {
            return;
        }
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int which : buttons) {
            Button button = dialog.getButton(which);
            if (button != null) {
                button.setTextColor(theme.primaryColor());
            }
        }
    }
}
