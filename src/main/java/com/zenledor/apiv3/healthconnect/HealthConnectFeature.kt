package com.zenledor.apiv3.healthconnect

/**
 * Health Connect features whose availability the permission manager checks.
 */
enum class HealthConnectFeature {
    READ_HEALTH_DATA_IN_BACKGROUND,
    FEATURE_SKIN_TEMPERATURE
}
