package com.zenledor.apiv3.healthconnect

/**
 * Whether Health Connect can be used on this device; [value] is sent over the Flutter channel.
 */
enum class HealthConnectAvailabilityStatus(val value: String) {
    INSTALLED("installed"),
    UPDATE_REQUIRED("updateRequired"),
    NOT_INSTALLED("notInstalled")
}
