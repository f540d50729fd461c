/*
 * Shows a non-cancelable bottom sheet with a title, text and a single done button whose click is
 * handed to a listener. Back presses and outside taps do not close it, so the listener must
 * dismiss the dialog itself.
 */
package com.pelsarix.sdk;

import android.app.Dialog;
import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class EndTriageDialog extends BottomSheetDialog {

    public EndTriageDialog(Context context, String text, String title, String buttonTitle, EndTriageDialogListener endTriageDialogListener) {
        // The dialog gets the themed wrapper, while the layout below is inflated with the plain
        // context.
        super(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light_Dialog));

        final View contentView = View.inflate(context, R.layout.pager_dialog_end_triage, null);
        setContentView(contentView);

        final TextView textText = contentView.findViewById(R.id.end_triage_text);
        final TextView titleText = contentView.findViewById(R.id.end_triage_title);
        final Button button = contentView.findViewById(R.id.end_triage_done);

        textText.setText(text);
        titleText.setText(title);
        button.setText(buttonTitle);

        button.setOnClickListener(view -> onDoneClicked(endTriageDialogListener, view));

        // Disables cancel by back press and by touching outside the sheet.
        setCancelable(false);
    }

    private void onDoneClicked(EndTriageDialogListener endTriageDialogListener, View view) {
        // With a null listener the done button does nothing and the dialog stays open.
        if (endTriageDialogListener != null) {
            endTriageDialogListener.onDoneButtonClick(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored; the dialog is closed only through the done button.
    }

    public interface EndTriageDialogListener {
        void onDoneButtonClick(Dialog dialog);
    }

}
