/*
 * Maps each supported SpikeDataType to the set of Health Connect read-permission strings it needs.
 * It also opens the Health Connect settings screen and revokes or checks permissions through one
 * lazily built HealthConnectReader. The reader is created on the first access of clientLazy and is
 * then shared by every method here. Each public method catches any Exception, logs its message
 * through the optional logger and rethrows a SpikeException with a fixed text, so callers see one
 * exception type regardless of the cause.
 */
package com.zenledor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenledor.model.SpikeDataType
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.logging.LoggerWrapper
import androidx.core.content.ContextCompat
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.ActiveCaloriesBurnedRecord
import androidx.health.connect.client.records.BloodGlucoseRecord
import androidx.health.connect.client.records.DistanceRecord
import androidx.health.connect.client.records.ExerciseSessionRecord
import androidx.health.connect.client.records.HeartRateRecord
import androidx.health.connect.client.records.HeartRateVariabilityRmssdRecord
import androidx.health.connect.client.records.OxygenSaturationRecord
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.RestingHeartRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.TotalCaloriesBurnedRecord

internal class HealthConnectPermissions(
    internal val context: Context,
    internal val logger: LoggerWrapper?
) {
    /**
     * Lazy, so the reader is only built once a method needs it. Later accesses reuse the same
     * instance.
     */
    internal val clientLazy = lazy {
        HealthConnectReader(context)
    }

    /**
     * Returns the read permissions for one data type. For example, SLEEP yields three permissions
     * (sleep sessions, heart rate, HRV RMSSD), CALORIES yields two and STEPS yields one. Types not
     * listed reach the else branch, whose SpikeException is caught below, logged again and
     * replaced by a SpikeException with the same message.
     */
    fun getRequiredPermissions(dataType: SpikeDataType<*>): Set<String> {
        try {
            return when (dataType) {
                SpikeDataTypes.HEART_RATE -> {
                    // Initialises the Health Connect reader before the permissions are built
                    clientLazy.value
                    setOf(
                        HealthPermission.getReadPermission(HeartRateRecord::class),
                        HealthPermission.getReadPermission(HeartRateVariabilityRmssdRecord::class),
                        HealthPermission.getReadPermission(RestingHeartRateRecord::class)
                    )
                }
                // Touching clientLazy.value in each branch means a failure to construct the reader
                // surfaces as this method's SpikeException. This holds even for types whose set is
                // built only from static HealthPermission calls.
                SpikeDataTypes.DISTANCE -> {
                    clientLazy.value
                    setOf(HealthPermission.getReadPermission(DistanceRecord::class))
                }
                // For these two types and for BODY, the sets come from functions called on the
                // HealthConnectReader type, not on the instance. The run block only ensures the
                // instance exists first.
                SpikeDataTypes.ACTIVITIES_STREAM -> clientLazy.value.run { HealthConnectReader.activitiesStreamPermissionTypes() }
                SpikeDataTypes.ACTIVITIES_SUMMARY -> clientLazy.value.run { HealthConnectReader.activitiesSummaryPermissionTypes() }
                SpikeDataTypes.BREATHING -> {
                    clientLazy.value
                    setOf(HealthPermission.getReadPermission(RespiratoryRateRecord::class))
                }
                SpikeDataTypes.CALORIES -> {
                    clientLazy.value
                    setOf(
                        HealthPermission.getReadPermission(ActiveCaloriesBurnedRecord::class),
                        HealthPermission.getReadPermission(TotalCaloriesBurnedRecord::class)
                    )
                }
                SpikeDataTypes.GLUCOSE -> {
                    clientLazy.value
                    setOf(HealthPermission.getReadPermission(BloodGlucoseRecord::class))
                }
                SpikeDataTypes.OXYGEN_SATURATION -> {
                    clientLazy.value
                    setOf(HealthPermission.getReadPermission(OxygenSaturationRecord::class))
                }
                SpikeDataTypes.SLEEP -> {
                    clientLazy.value
                    setOf(
                        HealthPermission.getReadPermission(SleepSessionRecord::class),
                        HealthPermission.getReadPermission(HeartRateRecord::class),
                        HealthPermission.getReadPermission(HeartRateVariabilityRmssdRecord::class)
                    )
                }
                SpikeDataTypes.STEPS -> {
                    clientLazy.value
                    setOf(HealthPermission.getReadPermission(StepsRecord::class))
                }
                SpikeDataTypes.BODY -> clientLazy.value.run { HealthConnectReader.requiredPermissions() }
                // Intraday steps also need exercise session access alongside the steps records.
                SpikeDataTypes.STEPS_INTRADAY -> {
                    clientLazy.value
                    setOf(
                        HealthPermission.getReadPermission(StepsRecord::class),
                        HealthPermission.getReadPermission(ExerciseSessionRecord::class)
                    )
                }
                else -> {
                    logger?.logError("Error while getting required permissions metadata: Unknown data type")
                    throw SpikeExceptions.SpikeException("Error while getting required permissions metadata")
                }
            }
        } catch (e: Exception) {
            logger?.logError("Error while getting required permissions metadata: ${e.message}")
            throw SpikeExceptions.SpikeException("Error while getting required permissions metadata")
        }
    }

    /**
     * Launches the system Health Connect settings screen from the stored context.
     */
    fun openHealthConnectSettings() {
        try {
            logger?.logDebug("Opening Health Connect settings")
            // On SDK 34 and later the action comes from HealthConnectClient and a one-entry Bundle is
            // passed. Earlier versions use the fixed androidx action with no bundle.
            val intent = if (android.os.Build.VERSION.SDK_INT >= 34) {
                Intent(HealthConnectClient.ACTION_HEALTH_CONNECT_SETTINGS)
            } else {
                Intent("androidx.health.ACTION_HEALTH_CONNECT_SETTINGS")
            }
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context without this flag throws on Android.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ContextCompat.startActivity(
                context,
                intent,
                if (android.os.Build.VERSION.SDK_INT >= 34) {
                    Bundle(1)
                } else {
                    null
                }
            )
        } catch (e: Exception) {
            logger?.logError("Error while opening Health Connect settings: ${e.message}")
            throw SpikeExceptions.SpikeException("Health Connect is not available")
        }
    }

    /**
     * Revokes every Health Connect permission the app holds, building the reader first if no
     * earlier call has done so.
     */
    suspend fun revokeAllPermissions() {
        try {
            logger?.logDebug("Revoking all permissions")
            val reader = clientLazy.value
            // Logs through the reader's own logger, which is separate from this class's logger and
            // may be null independently.
            reader.logger?.logInfo("Revoking all permissions...")
            // The reader holds its own lazy client, so this line may also create the underlying
            // HealthConnectClient before its permission controller is used.
            reader.clientLazy.value.permissionController.revokeAllPermissions()
        } catch (e: Exception) {
            logger?.logError("Error while revoking permissions: ${e.message}")
            throw SpikeExceptions.SpikeException("Error while revoking permissions")
        }
    }

    /**
     * Returns the reader's answer for whether every given permission string is granted. The usual
     * input is the set returned by getRequiredPermissions for a data type.
     */
    suspend fun hasAllPermissions(permissionTypes: Set<String>): Boolean {
        try {
            logger?.logDebug("Checking permissions")
            return clientLazy.value.hasAllPermissions(permissionTypes)
        } catch (e: Exception) {
            logger?.logError("Error while checking permissions: ${e.message}")
            throw SpikeExceptions.SpikeException("Error while checking permissions")
        }
    }
}
