/*
 * Shows a bottom sheet with the request-call layout; its OK button dismisses it. Because the sheet
 * is not cancelable, the back button and taps outside do not close it.
 */
package com.pelsarix.sdk;

import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

public final class RequestCallDialogFragment extends BottomSheetDialog {
  public RequestCallDialogFragment(Context context) {
    // The AppCompat dialog theme is applied by giving the superclass a wrapped context.
    super(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Dialog));

    View view = View.inflate(context, R.layout.pager_dialog_request_call, null);
    setContentView(view);
    Button oklButton = (Button) view.findViewById(R.id.request_call_ok);
    oklButton.setOnClickListener(this::onOkClick);

    setCancelable(false);
  }

  private void onOkClick(View view) {
    dismiss();
  }
}
