package com.gallevo.sdk.utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.gallevo.sdk.services.TripService;

/** Reads what the host app's manifest declares for the SDK's components. */
public final class ManifestUtil {
    private ManifestUtil() {
    }

    /**
     * Whether TripService is declared and enabled: a state set at run time wins over the manifest's
     * android:enabled.
     */
    public static boolean isTripServiceEnabled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName component = new ComponentName(context, TripService.class);
        int state = packageManager.getComponentEnabledSetting(component);
        if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
            return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
        }
        try {
            return packageManager.getServiceInfo(component,
                    PackageManager.MATCH_DISABLED_COMPONENTS).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
