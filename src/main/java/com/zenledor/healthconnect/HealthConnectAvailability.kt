package com.zenledor.healthconnect

import androidx.annotation.Keep

/**
 * HealthConnectAvailability a simple enum used to communicate whether HealthConnect is available or not
 */
@Keep
public enum class HealthConnectAvailability {
    /**
     * Only installation is reported; whether permissions are granted is not part of this.
     */
    INSTALLED,
    NOT_INSTALLED,
}
