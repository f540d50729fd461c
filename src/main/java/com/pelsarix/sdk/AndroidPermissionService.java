package com.pelsarix.sdk;

import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

/**
 * Instance wrapper over the support-library permission calls. The activity-based methods accept a
 * null activity without throwing.
 */
public class AndroidPermissionService {

  /**
   * Checks whether the given permission has been granted, using {@link PermissionChecker}.
   *
   * @param context  The Context to query permission for.
   * @param permission The name of the permission being checked.
   * @return The result reported by {@link PermissionChecker#checkSelfPermission(Context, String)}.
   */
  public int checkSelfPermission(Context context, String permission) {
    // PermissionChecker also takes app-op denial into account, so the result may be
    // PERMISSION_DENIED_APP_OP as well as granted or denied.
    return PermissionChecker.checkSelfPermission(context, permission);
  }

  /**
   * Requests the given permissions through {@link ActivityCompat}. Does nothing when
   * the activity is null.
   *
   * @param activity The target activity.
   * @param permissions The requested permissions.
   * @param requestCode Request code to match with the result.
   */
  public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
    // With a null activity the request is dropped, so no result callback with this request code
    // will ever arrive.
    if (activity == null) {
      return;
    }

    ActivityCompat.requestPermissions(activity, permissions, requestCode);
  }

  /**
   * Gets whether UI with rationale for requesting a permission should be shown.
   * Returns false when the activity is null.
   *
   * @param activity The target activity.
   * @param permission A permission your app wants to request.
   * @return Whether you can show permission rationale UI.
   */
  public boolean shouldShowRequestPermissionRationale(Activity activity,
      String permission) {
    // A null activity is treated as "do not show rationale".
    if (activity == null) {
      return false;
    }

    return ActivityCompat.shouldShowRequestPermissionRationale(activity,
        permission);
  }
}
