package com.huawei.hms.api;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Huawei Mobile Services' availability check (HMS is not served here): HMS counts as
 * available (0) when the device has the HMS Core package installed, else as missing (1).
 */
public class HuaweiApiAvailability {
    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
