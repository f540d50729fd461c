package com.zenledor.apiv3.healthconnect

import android.content.pm.PackageManager
import com.zenledor.apiv3.datamodels.ActivityConfig
import com.zenledor.apiv3.datamodels.MetricType
import com.zenledor.apiv3.datamodels.SleepConfig
import com.zenledor.apiv3.datamodels.StatisticsType
import androidx.activity.result.contract.ActivityResultContract
import kotlin.Throws

/**
 * Interface for managing HealthConnect read permissions.
 */
interface HealthConnectPermissionManager {

    /**
     * Retrieves the set of permissions already granted.
     */
    suspend fun getGrantedPermissions(): Set<String>

    /**
     * Retrieves the set of permissions required for reading data from various sources.
     * @param statisticsTypes Set of statistics types.
     * @param metricTypes Set of metric types.
     * @param activityConfigs Set of activity configurations.
     * @param sleepConfigs Set of sleep configurations.
     * @param includeEnhancedPermissions Whether to include enhanced permissions.
     * @param includeBackgroundDelivery Whether to include background delivery permissions.
     */
    fun getPermissions(
        statisticsTypes: Set<StatisticsType> = setOf(),
        metricTypes: Set<MetricType> = setOf(),
        activityConfigs: Set<ActivityConfig> = setOf(),
        sleepConfigs: Set<SleepConfig> = setOf(),
        includeEnhancedPermissions: Boolean = false,
        includeBackgroundDelivery: Boolean = false,
    ): Set<String>

    /**
     * Returns the contract that opens the Health Connect permission request screen.
     */
    fun getRequestPermissionResultContract(): ActivityResultContract<Set<String>, Set<String>>

    /**
     * Revokes all permissions previously granted to Health Connect.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    suspend fun revokeAllPermissions()

    /**
     * Checks if particular HealthConnectFeature is available.
     */
    fun isFeatureAvailable(feature: HealthConnectFeature): Boolean

}
