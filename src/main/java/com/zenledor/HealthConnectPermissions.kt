package com.zenledor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zenledor.model.SpikeDataType
import com.zenledor.obfuscated.aggregate.HealthConnectReader
import com.zenledor.obfuscated.logging.LoggerWrapper
import J0.L_2
import J0.S_2
import J0.T_2
import J0.b0_2
import J0.c0_2
import J0.m_2
import J0.w_2
import J0.z_2

/**
 * Builds Health Connect permission sets for each data type, and opens settings, revokes and checks
 * permissions. Every failure is logged when a logger is present and rethrown as SpikeException.
 */
internal class HealthConnectPermissions(
    private val context: Context,
    private val logger: LoggerWrapper?
) {
    /**
     * The reader is created once, on first use, and reused by every later call.
     */
    private val clientLazy = lazy {
        HealthConnectReader(context)
    }

    /**
     * An unknown type throws from the else branch, and that exception also passes through the
     * catch below. The caller always gets the same generic message, and the error is logged twice.
     */
    fun getRequiredPermissions(dataType: SpikeDataType): Set<String> {
        try {
            return when (dataType) {
                SpikeDataTypes.HEART_RATE -> {
                    // Initialises the Health Connect reader before the permissions are built
                    clientLazy.value
                    setOf(
                        H0.a_2.a.b(J0.y_2::class),
                        H0.a_2.a.b(z_2::class),
                        H0.a_2.a.b(T_2::class)
                    )
                }
                SpikeDataTypes.DISTANCE -> {
                    clientLazy.value
                    setOf(H0.a_2.a.b(m_2::class))
                }
                SpikeDataTypes.ACTIVITIES_STREAM -> clientLazy.value.writePermissionTypes()
                SpikeDataTypes.ACTIVITIES_SUMMARY -> clientLazy.value.readPermissionTypes()
                SpikeDataTypes.BREATHING -> {
                    clientLazy.value
                    setOf(H0.a_2.a.b(S_2::class))
                }
                SpikeDataTypes.CALORIES -> {
                    clientLazy.value
                    setOf(
                        H0.a_2.a.b(J0.a_2::class),
                        H0.a_2.a.b(c0_2::class)
                    )
                }
                SpikeDataTypes.GLUCOSE -> {
                    clientLazy.value
                    setOf(H0.a_2.a.b(J0.d_2::class))
                }
                SpikeDataTypes.OXYGEN_SATURATION -> {
                    clientLazy.value
                    setOf(H0.a_2.a.b(L_2::class))
                }
                SpikeDataTypes.SLEEP -> {
                    clientLazy.value
                    setOf(
                        H0.a_2.a.b(J0.Y_2::class),
                        H0.a_2.a.b(J0.y_2::class),
                        H0.a_2.a.b(z_2::class)
                    )
                }
                SpikeDataTypes.STEPS -> {
                    clientLazy.value
                    setOf(H0.a_2.a.b(b0_2::class))
                }
                SpikeDataTypes.BODY -> clientLazy.value.requiredPermissions()
                SpikeDataTypes.STEPS_INTRADAY -> {
                    clientLazy.value
                    setOf(
                        H0.a_2.a.b(b0_2::class),
                        H0.a_2.a.b(w_2::class)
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

    fun openHealthConnectSettings() {
        try {
            logger?.logDebug("Opening Health Connect settings")
            // On SDK 34 and later the action comes from r0.a_2.a.a() and a one-entry Bundle is
            // passed. Earlier versions use the fixed androidx action with no bundle.
            val intent = if (android.os.Build.VERSION.SDK_INT >= 34) {
                Intent(r0.a_2.a.a())
            } else {
                Intent("androidx.health.ACTION_HEALTH_CONNECT_SETTINGS")
            }
            // Required because the context may not be an Activity, and Android rejects starting an
            // activity from such a context without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            J.b_2.o(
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
            // Every failure here is reported as unavailable; the real cause appears only in the
            // log.
            throw SpikeExceptions.SpikeException("Health Connect is not available")
        }
    }

    suspend fun revokeAllPermissions2() {
        try {
            logger?.logDebug("Revoking all permissions")
            val reader = clientLazy.value
            reader.logger?.logInfo("Revoking all permissions...")
            // Creates the reader first if no earlier call has done so.
            reader.clientLazy.value.d().revokeAllPermissions()
        } catch (e: Exception) {
            logger?.logError("Error while revoking permissions: ${e.message}")
            throw SpikeExceptions.SpikeException("Error while revoking permissions")
        }
    }

    suspend fun checkPermissions(permissionTypes: Set<String>): Boolean {
        try {
            logger?.logDebug("Checking permissions")
            return clientLazy.value.hasAllPermissions(permissionTypes)
        } catch (e: Exception) {
            logger?.logError("Error while checking permissions: ${e.message}")
            throw SpikeExceptions.SpikeException("Error while checking permissions")
        }
    }
}
