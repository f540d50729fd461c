package com.pelsarix.sdk;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import i.a_2;
import i.c_2;

final class ToolbarUtils {
  public static void init(c_2 activity, Toolbar toolbar, int titleId) {
    init(activity, toolbar, activity.getString(titleId));
  }

  public static void init(c_2 activity, Toolbar toolbar, String title) {
    // When the activity already has an action bar, the passed toolbar is hidden rather than
    // installed, so only one bar shows; the existing bar is configured below.
    if (activity.getSupportActionBar() == null) {
      activity.setSupportActionBar(toolbar);
    } else {
      toolbar.setVisibility(View.GONE);
    }

    a_2 actionBar = activity.getSupportActionBar();
    if (actionBar != null) {
      actionBar.u(true);
      actionBar.s(true);
      // Both the theme and its toolbar config may be null; w is then not called.
      if (Pager.pagerUITheme() != null &&
          Pager.pagerUITheme().pagerUIConfigToolbar().backIconDrawable() != null) {
        actionBar.w(Pager.pagerUITheme().pagerUIConfigToolbar().backIconDrawable());
      }
      actionBar.y(title);
    }
  }

  private ToolbarUtils() {
    throw new RuntimeException("No instances");
  }
}
