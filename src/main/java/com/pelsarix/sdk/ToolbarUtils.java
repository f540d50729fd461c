/*
 * Installs a toolbar as an AppCompat activity's action bar, or hides it when the activity already
 * has one. It then turns on the up button, applies a themed back icon when one is configured and
 * sets the title. The int overload resolves a string resource and passes the text on.
 */
package com.pelsarix.sdk;

import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

final class ToolbarUtils {
  public static void init(AppCompatActivity activity, Toolbar toolbar, int titleId) {
    init(activity, toolbar, activity.getString(titleId));
  }

  public static void init(AppCompatActivity activity, Toolbar toolbar, String title) {
    // An existing action bar is kept and the passed toolbar is hidden, so only one bar shows.
    if (activity.getSupportActionBar() == null) {
      activity.setSupportActionBar(toolbar);
    } else {
      toolbar.setVisibility(View.GONE);
    }

    ActionBar actionBar = activity.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      // Both the theme and its toolbar config may be null; the indicator is then not set.
      if (Pager.pagerUITheme() != null &&
          Pager.pagerUITheme().pagerUIConfigToolbar().backIconDrawable() != null) {
        actionBar.setHomeAsUpIndicator(Pager.pagerUITheme().pagerUIConfigToolbar().backIconDrawable());
      }
      actionBar.setTitle(title);
    }
  }

  private ToolbarUtils() {
    throw new RuntimeException("No instances");
  }
}
