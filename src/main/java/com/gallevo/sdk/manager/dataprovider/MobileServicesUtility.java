/*
 * Answers, for a Context, whether the device's mobile services are available, missing, or need an
 * update.
 */
package com.gallevo.sdk.manager.dataprovider;

import android.content.Context;

/** State of the device's mobile services. */
public interface MobileServicesUtility {
    boolean areMobileServicesAvailable(Context context);

    boolean areMobilesServicesMissing(Context context);

    boolean isMobileServicesUpdateRequired(Context context);
}
