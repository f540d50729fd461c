/*
 * Builds Health Connect read-permission strings from the library's config sets, reports feature
 * availability, and passes grant, request and revoke calls on to the client's permission
 * controller. Each of the four config sets is mapped to record types through
 * healthConnectRecordTypes, then to read permissions, and the results are unioned. The
 * background-read permission is added only when the caller asks for it and the feature is
 * available. Every call goes through the single HealthConnectClient given at construction.
 */
package com.zenledor.apiv3.healthconnect

import android.content.pm.PackageManager
import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.datamodels.MetricType
import com.zenledor.apiv3.datamodels.SleepConfig
import com.zenledor.apiv3.datamodels.StatisticsType
import com.zenledor.apiv3.datamodels.utils.healthConnectRecordTypes
import com.zenledor.apiv3.other.LogV3
import androidx.activity.result.contract.ActivityResultContract
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.HealthConnectFeatures
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import kotlin.Throws

/**
 * getPermissions and isFeatureAvailable query the client's feature status on every call rather
 * than caching it.
 */
internal class HealthConnectPermissionManagerImplementation(
    private val healthConnectClient: HealthConnectClient,
) : HealthConnectPermissionManager {

    override suspend fun getGrantedPermissions(): Set<String> =
        healthConnectClient.permissionController.getGrantedPermissions()

    override fun getPermissions(
        statisticsTypes: Set<StatisticsType>,
        metricTypes: Set<MetricType>,
        activityConfigs: Set<ActivityConfig>,
        sleepConfigs: Set<SleepConfig>,
        includeEnhancedPermissions: Boolean,
        includeBackgroundDelivery: Boolean,
    ): Set<String> {
        // includeEnhancedPermissions is passed to each of the four healthConnectRecordTypes calls,
        // so it can widen every group, and an empty input set gives an empty permission set.
        val statisticsPermissions = statisticsTypes.healthConnectRecordTypes(includeEnhancedPermissions)
            .map { HealthPermission.getReadPermission(it) }
            .toSet()

        val metricPermissions = metricTypes.healthConnectRecordTypes(includeEnhancedPermissions)
            .map { HealthPermission.getReadPermission(it) }
            .toSet()

        val activityPermissions = activityConfigs.healthConnectRecordTypes(includeEnhancedPermissions).map { HealthPermission.getReadPermission(it) }
            .toSet()

        val sleepPermissions = sleepConfigs.healthConnectRecordTypes(includeEnhancedPermissions)
            .map { HealthPermission.getReadPermission(it) }
            .toSet()

        // Stays empty unless the caller asks for it and background reading is available. If the
        // feature is unavailable, the request is dropped without any log.
        var backgroundDeliveryPermission = setOf<String>()

        // This is the same test as the READ_HEALTH_DATA_IN_BACKGROUND branch of
        // isFeatureAvailable. Because it comes first in the condition, the feature status is
        // queried even when includeBackgroundDelivery is false.
        if (healthConnectClient.features.getFeatureStatus(HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_IN_BACKGROUND) == HealthConnectFeatures.FEATURE_STATUS_AVAILABLE
            && includeBackgroundDelivery
        ) {
            backgroundDeliveryPermission = setOf("android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND")
        }

        // Set union removes duplicates, so if two groups map to the same record type, its read
        // permission appears once.
        return statisticsPermissions + metricPermissions + activityPermissions + sleepPermissions + backgroundDeliveryPermission
    }

    override fun getRequestPermissionResultContract(): ActivityResultContract<Set<String>, Set<String>> {
        return PermissionController.createRequestPermissionResultContract()
    }

    /**
     * The when expression has no else, so adding an entry to HealthConnectFeature requires a new
     * branch here. HealthConnectManagerV3 uses FEATURE_SKIN_TEMPERATURE to decide whether to read
     * skin temperature records.
     */
    override fun isFeatureAvailable(feature: HealthConnectFeature): Boolean =
        when(feature) {
            HealthConnectFeature.READ_HEALTH_DATA_IN_BACKGROUND -> healthConnectClient.features.getFeatureStatus(HealthConnectFeatures.FEATURE_READ_HEALTH_DATA_IN_BACKGROUND) == HealthConnectFeatures.FEATURE_STATUS_AVAILABLE
            HealthConnectFeature.FEATURE_SKIN_TEMPERATURE -> healthConnectClient.features.getFeatureStatus(HealthConnectFeatures.FEATURE_SKIN_TEMPERATURE) == HealthConnectFeatures.FEATURE_STATUS_AVAILABLE
        }

    @Throws(PackageManager.NameNotFoundException::class)
    override suspend fun revokeAllPermissions() {
        LogV3.d(TAG, "Revoking all permissions")
        healthConnectClient.permissionController.revokeAllPermissions()
    }

    companion object {
        private const val TAG = "HealthConnectPermissionManager"
    }

}
