package com.zenledor.apiv3.healthconnect

import android.content.pm.PackageManager
import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.datamodels.MetricType
import com.zenledor.apiv3.datamodels.SleepConfig
import com.zenledor.apiv3.datamodels.StatisticsType
import com.zenledor.apiv3.datamodels.utils.healthConnectRecordTypes
import com.zenledor.apiv3.other.LogV3
import kotlin.Throws
import r0.a_2
import r0.c_2

internal class HealthConnectPermissionManagerImplementation(
    private val healthConnectClient: a_2,
) : HealthConnectPermissionManager {

    override suspend fun getGrantedPermissions(): Set<String> =
        healthConnectClient.d().getGrantedPermissions()

    override fun getPermissions(
        statisticsTypes: Set<StatisticsType>,
        metricTypes: Set<MetricType>,
        activityConfigs: Set<ActivityConfig>,
        sleepConfigs: Set<SleepConfig>,
        includeEnhancedPermissions: Boolean,
        includeBackgroundDelivery: Boolean,
    ): Set<String> {
        // Each category maps its record types to permission strings the same way. The union at the
        // end removes duplicates when two categories share a record type.
        val statisticsPermissions = statisticsTypes.healthConnectRecordTypes(includeEnhancedPermissions)
            .map { H0.a_2.b(it) }
            .toSet()

        val metricPermissions = metricTypes.healthConnectRecordTypes(includeEnhancedPermissions)
            .map { H0.a_2.b(it) }
            .toSet()

        val activityPermissions = activityConfigs.healthConnectRecordTypes(includeEnhancedPermissions).map { H0.a_2.b(it) }
            .toSet()

        val sleepPermissions = sleepConfigs.healthConnectRecordTypes(includeEnhancedPermissions)
            .map { H0.a_2.b(it) }
            .toSet()

        // Stays empty unless the caller asks for it and feature 1 reports status 2. If the feature
        // is unavailable, the request is dropped without any log.
        var backgroundDeliveryPermission = setOf<String>()

        // Feature 1 is background reading; status 2 means available
        if (healthConnectClient.a().a(1) == 2
            && includeBackgroundDelivery
        ) {
            backgroundDeliveryPermission = setOf("android.permission.health.READ_HEALTH_DATA_IN_BACKGROUND")
        }

        // When every input set is empty and background delivery is not added, the result is an
        // empty set.
        return statisticsPermissions + metricPermissions + activityPermissions + sleepPermissions + backgroundDeliveryPermission
    }

    override fun getRequestPermissionResultContract(): g.a_2 {
        return c_2.b()
    }

    // Feature 1 is background reading, feature 2 is skin temperature; status 2 means available
    override fun isFeatureAvailable(feature: HealthConnectFeature): Boolean =
        when(feature) {
            HealthConnectFeature.READ_HEALTH_DATA_IN_BACKGROUND -> healthConnectClient.a().a(1) == 2
            HealthConnectFeature.FEATURE_SKIN_TEMPERATURE -> healthConnectClient.a().a(2) == 2
        }

    @Throws(PackageManager.NameNotFoundException::class)
    override suspend fun revokeAllPermissions() {
        LogV3.d(TAG, "Revoking all permissions")
        healthConnectClient.d().revokeAllPermissions()
    }

    companion object {
        private const val TAG = "HealthConnectPermissionManager"
    }

}
