/*
 * Shows a bottom sheet that can't be cancelled, with accept and cancel buttons whose click
 * handling the caller supplies through the two add methods.
 */
package com.pelsarix.sdk;

import android.content.Context;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;

public final class RedirectDialog extends BottomSheetDialog {
  public Button acceptButton;
  public Button cancelButton;

  public RedirectDialog(Context context) {
    super(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Light_Dialog));
    View contentView = View.inflate(context, R.layout.pager_dialog_redirect, null);
    this.setContentView(contentView);

    this.acceptButton = (Button) contentView.findViewById(R.id.redirect_button_accept);
    this.cancelButton = (Button) contentView.findViewById(R.id.redirect_button_cancel);
    // Back presses and taps outside the sheet can't dismiss it, so closing it is left to code such
    // as the supplied button listeners.
    this.setCancelable(false);
  }

  /**
   * setOnClickListener replaces any earlier listener, so calling this again swaps the handler
   * rather than adding a second one.
   */
  public void addAcceptListener(View.OnClickListener listener) {
    this.acceptButton.setOnClickListener(listener);
  }

  public void addCancelListener(View.OnClickListener listener) {
    this.cancelButton.setOnClickListener(listener);
  }
}
