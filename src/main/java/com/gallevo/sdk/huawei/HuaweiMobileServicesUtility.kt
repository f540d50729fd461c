/*
 * Reports whether Huawei Mobile Services can be used by asking HuaweiApiAvailability for a status
 * code and comparing it with one fixed value per method. Each method makes its own query, and a
 * code outside 0 to 2 makes all three answers false.
 */
package com.gallevo.sdk.huawei

import android.content.Context

import com.huawei.hms.api.HuaweiApiAvailability
import com.gallevo.sdk.manager.dataprovider.MobileServicesUtility

internal class HuaweiMobileServicesUtility : MobileServicesUtility {
    // 0: services available
    override fun areMobileServicesAvailable(context: Context): Boolean {
        return HuaweiApiAvailability.getInstance()
            .isHuaweiMobileServicesAvailable(context) == 0
    }

    // 1: services missing
    override fun areMobilesServicesMissing(context: Context): Boolean {
        return HuaweiApiAvailability.getInstance()
            .isHuaweiMobileServicesAvailable(context) == 1
    }

    // 2: services need an update
    override fun isMobileServicesUpdateRequired(context: Context): Boolean {
        return HuaweiApiAvailability.getInstance()
            .isHuaweiMobileServicesAvailable(context) == 2
    }
}
