package us.zoom.video_sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.LinkedHashSet;
import java.util.Set;

import us.zoom.libtools.utils.ZmCollectionsUtils;
import us.zoom.libtools.utils.ZmOsUtils;

/**
 * permissions utilities.
 * Utility methods actually deal with system permissions.
 */

public class PermissionUtils {
    private static final String TAG = "ZmPermissionUtils";

    /**
     * Request permission helpers
     * @param activity             host activity that request permission.
     * @param sdkNeedCheckedPermissions       permissions the sdk needs
     * @param requestCode          request code for this permission
     * @return true if all permissions are already granted, false if a request was made.
     */
    public static boolean requestPermissionsIfNeeded(@NonNull FragmentActivity activity,
                                                     @NonNull String[] sdkNeedCheckedPermissions,
                                                     int requestCode) {
        // Before Android M, permissions are granted at install time, so nothing is requested and
        // true is returned.
        if (ZmOsUtils.isAtLeastM()) {
            // check permission
            Set<String> checkedPermissions = new LinkedHashSet<>();
            // Only ungranted permissions are collected. The LinkedHashSet keeps input order and
            // drops duplicates, so each permission is requested once.
            for (String permission : sdkNeedCheckedPermissions) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (activity.checkSelfPermission(permission) != 0) {
                    checkedPermissions.add(permission);
                }
            }

            // need add permission to check?
            if (!ZmCollectionsUtils.isCollectionEmpty(checkedPermissions)) {
                String[] checkedPermissionArray = new String[checkedPermissions.size()];
                checkedPermissions.toArray(checkedPermissionArray);
                // The request is asynchronous. The outcome arrives later in the activity's
                // permission-result callback with this requestCode, so false means the caller must
                // wait for it.
                activity.requestPermissions(checkedPermissionArray, requestCode);
                return false;
            }
        }
        // Also reached for an empty input array, since there is nothing to request.
        return true;
    }

    /**
     * Check if the specified fragment has the specified permission
     * @param fragment target fragment
     * @param permission the specified permission
     * @return true if the fragment has the specified permission or lower than Android M.
     */
    public static boolean hasPermission(@NonNull Fragment fragment, @NonNull String permission) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment that is not attached has no activity and is reported as lacking the
        // permission.
        if (activity == null) {
            return false;
        }
        return hasPermission(activity, permission);
    }

    /**
     * Check if the specified context has the specified permission
     * @param context the specified context
     * @param permission the specified permission
     * @return true if the context has the specified permission or lower than Android M.
     */
    public static boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        if (context == null) {
            return false;
        }
        if (!ZmOsUtils.isAtLeastM()) {
            return true;
        }
        // Any exception from the check is treated as not granted rather than passed to the caller.
        try {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Check if the specified fragment has the specified permissions
     * @param fragment target fragment
     * @param permissions the specified permission array
     * @return true if the fragment has the specified permissions or lower than Android M.
     */
    public static boolean hasPermissions(@NonNull Fragment fragment, @NonNull String[] permissions) {
        // A detached fragment gives a null activity, which the context overload turns into false.
        return hasPermissions(fragment.getActivity(), permissions);
    }

    /**
     * Check if the specified context has the specified permissions
     * @param context the specified context
     * @param permissions the specified permission array
     * @return true if the context has the specified permissions or lower than Android M.
     */
    public static boolean hasPermissions(@Nullable Context context, @NonNull String[] permissions) {
        if (context == null) {
            return false;
        }
        if (!ZmOsUtils.isAtLeastM()) {
            return true;
        }

        // Returns false at the first missing permission. An empty array yields true on M and
        // later.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system screen where the user can allow drawing over other apps for this package.
     */
    public static boolean openOverlaySettings(@NonNull Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        return IntentUtils.startActivity(context, intent);
    }

    /**
     * Settings.canDrawOverlays exists only from Android M, so this may only be called on M or
     * later.
     */
    public static boolean canDrawOverlays(@NonNull Context context) {
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        return false;
    }

}
