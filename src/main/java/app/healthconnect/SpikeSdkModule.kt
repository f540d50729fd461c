/*
 * Bridges Flutter method-channel calls to SpikeConnectionAPIv3 connections, which are kept in
 * memory under ids chosen by the caller. Each public entry point launches a coroutine on the
 * injected scope and looks the connection up under a Mutex. It then calls the SDK and answers the
 * MethodChannel.Result with either a value or a Gson-serialised SpikeAndroidExceptionData payload.
 * Failures are also delivered through success(), so the Dart side tells errors apart by the
 * reply's content. A connection must first be registered by createConnection or
 * createConnectionLegacy; until then every other call replies with the "not found" payload.
 * Permission requests take two steps: requestPermissions stores pendingRequest and opens the
 * system UI, and the host later resolves it by calling onActivityResult or onPermissionsResult.
 */
package app.healthconnect

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import io.flutter.plugin.common.MethodChannel
import android.app.Activity
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.os.Build
import android.util.Log
import com.google.gson.GsonBuilder
import com.zenledor.SpikeExceptions
import com.zenledor.apiv3.SpikeConnectionAPIv3
import com.zenledor.apiv3.datamodels.Provider
import com.zenledor.apiv3.healthconnect.HealthConnectPermissionManager
import dev.spike.flutter_health_connect.model.SpikeAndroidExceptionData
import androidx.activity.result.ActivityResultLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import adapters.OffsetDateTimeAdapter
import java.time.OffsetDateTime
import com.zenledor.apiv3.datamodels.utils.ActivityConfigUtils
import com.zenledor.apiv3.datamodels.utils.MetricTypeUtils
import com.zenledor.apiv3.datamodels.utils.SleepConfigUtils
import com.zenledor.apiv3.datamodels.utils.StatisticsIntervalUtils
import com.zenledor.apiv3.datamodels.utils.StatisticsTypeUtils
import com.zenledor.apiv3.datamodels.StatisticsFilter

/**
 * Instances are driven entirely by their callers. scope runs every asynchronous call. activity
 * supplies the application context for new connections and starts the legacy permission intent.
 * Calls on one instance share the connection map and the single pending-permission slot.
 */
@Suppress("unchecked_cast", "SpellCheckingInspection")
class SpikeSdkModule(
    private val scope: CoroutineScope,
    private val channel: MethodChannel,
    private val activity: Activity,

    ) {

    /**
     * Holds the connection id, the requested permissions and the Result of the permission request
     * that is waiting for an outcome. There is only one slot, so a second request that starts
     * before the first resolves replaces it here. It is set before any UI is launched and cleared
     * by whichever result callback consumes it.
     */
    private var pendingRequest: Triple<String, Set<String>, MethodChannel.Result>? = null
    /**
     * Maps the caller-supplied connection id to the live SDK connection. Every read and write goes
     * through the mutex. Storing under an id that already exists replaces the earlier entry in the
     * map.
     */
    private val connections = mutableMapOf<String, SpikeConnectionAPIv3>()
    /**
     * This is a coroutine Mutex, so callers suspend rather than block the thread while waiting. It
     * guards only the connections map, and each critical section is a single map operation.
     */
    private val mutex = Mutex()
    /**
     * serializeNulls keeps a null exception message in the JSON as an explicit null field instead
     * of dropping it, so the error payload always has the same shape. The OffsetDateTime adapter
     * is registered for any such fields this Gson instance serialises.
     */
    private val gson = GsonBuilder()
        .serializeNulls()
        .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeAdapter())
        .create()
    /**
     * Resolves the pending permission request from an activity result code. RESULT_OK becomes
     * result_ok and RESULT_CANCELED becomes result_canceled_user. Any other code, for example a
     * custom one set by the permission screen, becomes result_canceled_other. The request code is
     * not examined here, and nothing happens when no request is pending.
     */
    fun onActivityResult(resultCode: Int) {
        pendingRequest?.let {
            when (resultCode) {
                RESULT_OK -> it.third.success(EVENT_RESULT_OK)
                RESULT_CANCELED -> it.third.success(EVENT_RESULT_CANCELED_USER)
                else -> it.third.success(EVENT_RESULT_CANCELED_OTHER)
            }
            // Clearing the slot means a later callback finds nothing to answer, so this Result is
            // not replied to a second time.
            pendingRequest = null
        }
    }

    /**
     * Resolves the pending request from the set of permissions the user granted. Any non-empty set
     * counts as success even if it covers only part of the request: asking for three permissions
     * and receiving one still replies result_ok. Only an empty set replies result_canceled_user.
     */
    fun onPermissionsResult(permissionGranted: Set<String>) {
        pendingRequest?.let {
            if (permissionGranted.isNotEmpty()) {
                it.third.success(EVENT_RESULT_OK)
            } else {
                it.third.success(EVENT_RESULT_CANCELED_USER)
            }
            // Cleared for the same reason as in onActivityResult: each pending Result gets a
            // single answer.
            pendingRequest = null
        }

    }

    /**
     * Creates a connection from an integer app id, a signature and an end-user id, then registers
     * it under connectionId. On success it replies with that same id, so the Dart side keeps
     * addressing the connection by its own key. SDK exceptions reply with their code and message.
     * Any other throwable replies with "SpikeException" and its toString.
     */
    fun createConnection(
        connectionId: String,
        appId: Int,
        signature: String,
        endUserId: String,
        resultHandler: MethodChannel.Result,
    ) {
        scope.launch {
            try {
                // The application context is passed here rather than the activity itself.
                val connection = SpikeConnectionAPIv3.createConnection(
                    activity.applicationContext,
                    appId,
                    signature,
                    endUserId,
                )
                // The connection is stored before the reply is sent, so any call the Dart side
                // makes after receiving the id finds it in the map.
                storeConnection(connection, connectionId)
                resultHandler.success(connectionId)

            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }


    /**
     * Same flow as createConnection, but it uses the SDK's legacy factory, which takes a string
     * app id, an auth token and a customer end-user id. Success and both error replies have the
     * same shape as in createConnection.
     */
    fun createConnectionLegacy(
        connectionId: String,
        appId: String,
        authToken: String,
        customerEndUserId: String,
        resultHandler: MethodChannel.Result,
    ) {
        scope.launch {
            try {
                val connection = SpikeConnectionAPIv3.createConnectionLegacy(
                    activity.applicationContext,
                    appId,
                    authToken,
                    customerEndUserId,
                )
                storeConnection(connection, connectionId)
                resultHandler.success(connectionId)

            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }


    /**
     * Writes under the mutex so concurrent creations and lookups never touch the map at the same
     * time. An existing entry with the same id is overwritten.
     */
    private suspend fun storeConnection(connection: SpikeConnectionAPIv3, spikeConnectionId: String) {
        mutex.withLock { connections.put(spikeConnectionId, connection) }
    }


    /**
     * Replies true when the id is registered. An unknown id does not reply false; it replies with
     * the "Spike connection not found" error payload, so callers must handle both shapes.
     */
    fun hasConnection(connectionId: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {
                // notifyConnectionNotFound returns Unit, so the elvis branch both sends the error
                // and leaves the coroutine. Every lookup below uses this same pattern.
                connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                resultHandler.success(true)

            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * Closes the connection stored under the id (which also stops its background delivery) and
     * forgets it. Replies true, or the not-found error payload.
     */
    fun closeConnection(connectionId: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {
                // The entry is removed under the lock before close() runs, so no other call can
                // look up a connection that is being closed. If close() throws, the id is already
                // unregistered and only the error payload is sent.
                val connection = mutex.withLock { connections.remove(connectionId) }
                    ?: return@launch notifyConnectionNotFound(resultHandler)
                // close() runs outside the lock, so a slow close does not delay lookups for other
                // ids.
                connection.close()
                resultHandler.success(true)
            } catch (throwable: Throwable) {
                replyWithException(resultHandler, throwable)
            }
        }
    }

    /**
     * Returns Unit so it can sit on the right side of an elvis inside return@launch.
     */
    private fun notifyConnectionNotFound(result: MethodChannel.Result) {
        replyWithError(result, "Spike connection not found")
    }

    /**
     * Builds the error payload with the fixed code "SpikeException" and the given message. The
     * payload is sent through success() like every other error in this module.
     */
    private fun replyWithError(result: MethodChannel.Result, message: String) {
        result.success(
            gson.toJson(
                SpikeAndroidExceptionData(
                    "SpikeException",
                    message
                )
            )
        )
    }

    /**
     * The error payload for an exception: a SpikeExceptions carries its own code, anything else
     * "SpikeException" and its toString.
     */
    private fun replyWithException(result: MethodChannel.Result, throwable: Throwable) {
        // This produces the same payload as the paired SpikeExceptions/Throwable catch blocks used
        // in other methods. Switching a method between the two styles does not change what the
        // Dart side receives.
        val data = if (throwable is SpikeExceptions) {
            SpikeAndroidExceptionData(throwable.code, throwable.message)
        } else {
            SpikeAndroidExceptionData("SpikeException", throwable.toString())
        }
        result.success(gson.toJson(data))
    }

    /**
     * Forwards to the SDK's installation flow and replies true once that call returns without
     * throwing.
     */
    fun openHealthConnectInstallation(connectionId: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                connection.openHealthConnectInstallation()
                resultHandler.success(true)
            } catch (throwable: Throwable) {
                replyWithException(resultHandler, throwable)
            }
        }
    }

    /**
     * Turns on the connection's Health Connect integration. Several calls below refuse to run
     * until this has succeeded, including enableBackgroundDelivery, getGrantedPermissions,
     * getPermissions and the permission request itself.
     */
    fun enableHealthConnect(connectionId: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                connection.enableHealthConnectIntegration()
                Log.d("SpikeSdkModule", "Health Connect integration enabled")
                resultHandler.success(true)
            } catch (throwable: Throwable) {
                replyWithException(resultHandler, throwable)
            }
        }
    }

    /**
     * Turns the integration off. Afterwards the guarded calls reply with their "should be enabled"
     * error payloads.
     */
    fun disableHealthConnect(connectionId: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                connection.disableHealthConnectIntegration()
                Log.d("SpikeSdkModule", "Health Connect integration disabled")
                resultHandler.success(true)
            } catch (throwable: Throwable) {
                replyWithException(resultHandler, throwable)
            }
        }
    }

    /**
     * Replies with the integration state as a boolean. It is the same check that the guarded
     * methods run before doing their work.
     */
    fun isHealthConnectEnabled(connectionId: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                val isEnabled = connection.isHealthConnectIntegrationEnabled()
                Log.d("SpikeSdkModule", "Health Connect integration enabled: $isEnabled")
                resultHandler.success(isEnabled)
            } catch (throwable: Throwable) {
                replyWithException(resultHandler, throwable)
            }
        }
    }

    /**
     * Enables background delivery for the given statistic, metric, activity and sleep selections.
     * The Health Connect integration must already be enabled, otherwise the method replies with an
     * error payload and the SDK is never called.
     */
    fun enableBackgroundDelivery(
        connectionId: String,
        statisticTypes: Set<String>,
        metricTypes: Set<String>,
        activityConfigs: Set<String>,
        sleepConfigs: Set<String>,
        resultHandler: MethodChannel.Result,
    ) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)

                if (!connection.isHealthConnectIntegrationEnabled()) {
                    replyWithError(resultHandler, "Health Connect should be enabled before calling enableBackgroundDelivery")
                    return@launch
                }

                // mapNotNull drops any string the SDK's fromValue does not recognise. For example,
                // two inputs where only one is a known value give a one-element set, and an
                // all-unknown input gives an empty set rather than an error.
                val statistics = statisticTypes.mapNotNull { StatisticsTypeUtils.fromValue(it) }.toSet()
                val metrics = metricTypes.mapNotNull { MetricTypeUtils.fromValue(it) }.toSet()
                val activities = activityConfigs.mapNotNull { ActivityConfigUtils.fromValue(it) }.toSet()
                val sleepConfig = sleepConfigs.mapNotNull { SleepConfigUtils.fromValue(it) }.toSet()

                connection.enableBackgroundDelivery(
                    statistics,
                    metrics,
                    activities,
                    sleepConfig,
                )
                // Replies true only after the SDK call returns. A failure inside it reaches one of
                // the two catch branches instead.
                resultHandler.success(true)
            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * Turns background delivery off for the connection and replies true.
     */
    fun disableBackgroundDelivery(connectionId: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                connection.disableBackgroundDelivery()

                resultHandler.success(true)
            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * Replies with the stored background-delivery configuration as JSON produced by the SDK's
     * convertToJson.
     */
    fun getBackgroundDeliveryConfig(connectionId: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                val config = connection.getBackgroundDeliveryConfig()
                // A missing configuration is sent as a plain null, which is distinct from both the
                // JSON configuration and the error-payload string.
                if (config == null) {
                    resultHandler.success(null)
                } else {
                    resultHandler.success(SpikeConnectionAPIv3.convertToJson(config))
                }
            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }


    /**
     * Asks the connection whether Health Connect is available on the device.
     */
    fun checkHealthConnectAvailability(connectionId: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                val availabilityStatus = connection.checkHealthConnectAvailability()
                // Only the status's value field is sent over the channel, not the status object
                // itself.
                resultHandler.success(availabilityStatus.value)
            } catch (throwable: Throwable) {
                replyWithException(resultHandler, throwable)
            }
        }
    }


    /**
     * Lists the Health Connect permissions already granted. This requires the integration to be
     * enabled; otherwise the method replies with an error payload.
     */
    fun getGrantedPermissions(connectionId: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                if (!connection.isHealthConnectIntegrationEnabled()) {
                    replyWithError(resultHandler, "Health Connect should be enabled before calling getGrantedHealthKitPermissions")
                    return@launch
                }
                val permissionManager = connection.getHealthConnectPermissionManager()
                val granted = permissionManager.getGrantedPermissions()
                Log.d("SpikeSdkModule", "Granted Health Connect permissions: $granted")
                // The granted set is converted to a list before it is sent over the channel.
                resultHandler.success(granted.toList())
            } catch (throwable: Throwable) {
                replyWithException(resultHandler, throwable)
            }
        }
    }

    /**
     * Revokes every Health Connect permission through the connection's permission manager and
     * replies true. Unlike the other permission calls, it does not check whether the integration
     * is enabled.
     */
    fun revokePermissions(connectionId: String, result: MethodChannel.Result) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(result)
                val manager = connection.getHealthConnectPermissionManager()
                manager.revokeAllPermissions()
                result.success(true)

            } catch (spikeException: SpikeExceptions) {
                result.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                result.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * get if given permissions are granted
     */
    private suspend fun hasAllPermissionsGranted(
        permissionManager: HealthConnectPermissionManager,
        permissions: Set<String>,
    ): Boolean = permissionManager.getGrantedPermissions().containsAll(permissions)

    /**
     * Starts a permission request and leaves the final reply to onActivityResult or
     * onPermissionsResult. The exception is an early exit: already granted, unknown id,
     * integration disabled or a failure while starting, all of which reply at once. The launcher
     * is used on newer Android versions, and the Int is passed as the request code on older ones.
     */
    fun requestPermissions(
        connectionId: String,
        permissions: Set<String>,
        requestPermissionActivityContract: ActivityResultLauncher<Set<String>>?,
        requestPermissionResultLauncher: Int,
        resultHandler: MethodChannel.Result,
    ) {
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                val manager = connection.getHealthConnectPermissionManager()

                // Check if all permission already granted
                if (hasAllPermissionsGranted(manager, permissions)) {
                    Log.d("SpikeAndroidSDKv3", "All permissions granted")
                    resultHandler.success(EVENT_RESULT_OK)
                    return@launch
                }


                if (!connection.isHealthConnectIntegrationEnabled()) {
                    replyWithError(resultHandler, "Health Connect should be enabled before calling requestPermissionsFromHealthConnect")
                    return@launch
                }


                Log.d("SpikeAndroidSDKv3", "Will ask for following Health Connect permissions: $permissions")

                // SDK_INT 33 and below start an Intent with startActivityForResult. Anything newer
                // goes through the ActivityResultLauncher.
                if (Build.VERSION.SDK_INT <= 33) {
                    // android SDK V33 or lower
                    startLegacyPermissionRequest(connectionId, manager, permissions, requestPermissionResultLauncher, resultHandler)
                } else {
                    // On SDK 34 and above a null launcher makes !! throw NullPointerException.
                    // That exception is caught below and reported as UNABLE_TO_START_ACTIVITY.
                    startPermissionRequest(connectionId, manager, permissions, requestPermissionActivityContract!!, resultHandler)
                }


            } catch (throwable: Throwable) {
                // Every throwable from the steps above, including SDK exceptions, is reported with
                // the fixed "SpikeException" code. The message combines the
                // UNABLE_TO_START_ACTIVITY prefix, the exception message and its toString.
                replyWithError(resultHandler, "UNABLE_TO_START_ACTIVITY ${throwable.message} ($throwable)")
            }
        }
    }

    /**
     * get Spike active connection
     * Note: need to init a connection in order to use this method
     */
    private suspend fun connection(spikeConnectionId: String): SpikeConnectionAPIv3? = mutex.withLock { connections[spikeConnectionId] }

    /**
     * get the Health Connect permissions needed for the given types and configs
     */
    fun getPermissions(
        connectionId: String,
        statisticTypes: Set<String>,
        metricTypes: Set<String>,
        activityConfigs: Set<String>,
        sleepConfigs: Set<String>,
        withStatistics: Boolean,
        withMetrics: Boolean,
        resultHandler: MethodChannel.Result,
    ) {
        // Lists the Health Connect permission strings needed for the given selections, and
        // requires the integration to be enabled. The returned strings are the kind that
        // requestPermissions checks and requests.
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)

                // check if Health Connect is enabled
                if (!connection.isHealthConnectIntegrationEnabled()) {
                    replyWithError(resultHandler, "Health Connect should be enabled before calling getHealthConnectPermissions")
                    return@launch
                }
                val permissionManager = connection.getHealthConnectPermissionManager()

                // Unknown selection strings are dropped here in the same way as in
                // enableBackgroundDelivery, so an unrecognised type silently contributes no
                // permissions.
                val statisticsFilter = statisticTypes.mapNotNull { StatisticsTypeUtils.fromValue(it) }.toSet()
                val metricsFilter = metricTypes.mapNotNull { MetricTypeUtils.fromValue(it) }.toSet()
                val activityConfigFilter = activityConfigs.mapNotNull { ActivityConfigUtils.fromValue(it) }.toSet()
                val sleepConfigFilter = sleepConfigs.mapNotNull { SleepConfigUtils.fromValue(it) }.toSet()

                // list the required permissions according to filter
                val permissions = permissionManager.getPermissions(
                    statisticsFilter,
                    metricsFilter,
                    activityConfigFilter,
                    sleepConfigFilter,
                    withStatistics,
                    withMetrics,
                ).toList()

                // The permission set from the manager is sent as a list of strings.
                resultHandler.success(permissions)
            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * Used on SDK 34 and above. It does not reply itself: the answer comes later, when a result
     * callback consumes pendingRequest. Only SpikeExceptions are caught here; any other exception
     * propagates to the catch in requestPermissions.
     */
    private fun startPermissionRequest(
        spikeConnectionId: String,
        permissionManager: HealthConnectPermissionManager,
        permissions: Set<String>,
        requestPermissionActivityContract: ActivityResultLauncher<Set<String>>?,
        result: MethodChannel.Result,
    ) {
        // pendingRequest is filled before launch, so the result callback finds it however soon the
        // outcome arrives.
        try {
            // store context for future use
            pendingRequest = Triple(spikeConnectionId, permissions, result)

            // android OS V34 or above
            requestPermissionActivityContract?.launch(permissions)
        } catch (spikeException: SpikeExceptions) {
            replyWithError(result, "startHealthConnectRequest: ${spikeException.message}")
        }
    }

    /**
     * Used on SDK 33 and below. It builds the request Intent from the permission manager's result
     * contract and starts it for a result with the given request code. The outcome is expected
     * through onActivityResult, which resolves pendingRequest.
     */
    @Suppress("SameParameterValue")
    private fun startLegacyPermissionRequest(
        spikeConnectionId: String,
        permissionManager: HealthConnectPermissionManager,
        permissions: Set<String>,
        requestPermissionResultLauncher: Int,
        result: MethodChannel.Result,
    ) {
        // As in startPermissionRequest, the slot is set first so the result callback can find it.
        // Only SpikeExceptions are caught here.
        try {
            // store context for future use
            pendingRequest = Triple(spikeConnectionId, permissions, result)

            // android OS V33 or lower
            val intent = permissionManager.getRequestPermissionResultContract().createIntent(activity, permissions)
            // The activity given to the constructor is the one that receives this result, so its
            // owner must pass the result code on to onActivityResult.
            activity.startActivityForResult(intent, requestPermissionResultLauncher)
        } catch (spikeException: SpikeExceptions) {
            replyWithError(result, "startHealthConnectRequest_oldAndroid: ${spikeException.message}")
        }
    }


    /**
     * get metric records for the given types, time range and filter
     * Note: need to init a connection in order to use this method
     */
    fun getMetricRecords(connectionId: String, metricTypes: Set<String>, from: String, to: String, metricFilterJson: String?, resultHandler: MethodChannel.Result) {
        // Fetches metric records for the given types and time range and replies with the SDK's
        // JSON encoding of the response.
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                // Unrecognised metric names are dropped rather than rejected.
                val metricTypeSet = metricTypes.mapNotNull { MetricTypeUtils.fromValue(it) }.toSet()
                // from and to arrive as strings and are parsed here. If parsing throws, the
                // Throwable branch replies with "SpikeException" and the exception's toString.
                val dateFrom = InstantUtils.parse(from)
                val dateTo = InstantUtils.parse(to)
                // The filter is built from JSON that may be null, and the result is passed to the
                // SDK unchanged.
                val filter = StatisticsFilter.fromValue(metricFilterJson)

                val response = connection.getRecords(
                    metricTypeSet,
                    dateFrom,
                    dateTo,
                    filter,
                )

                // The reply is a JSON string produced by the SDK's convertToJson, not by this
                // module's Gson instance.
                resultHandler.success(SpikeConnectionAPIv3.convertToJson(response))
            } catch (spikeException: SpikeExceptions) {

                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * get sleep data for the given config, time range and filter
     */
    fun getSleep(
        connectionId: String,
        config: String,
        from: String,
        to: String,
        sleepFilter: String?,
        resultHandler: MethodChannel.Result,
    ) {
        // Fetches sleep data for a single sleep configuration over the time range and replies with
        // the SDK's JSON encoding.
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)

                // Logs the raw inputs before parsing, and the line below logs the parsed values,
                // so the two lines can be compared when a request fails.
                Log.d("SpikeAndroidSDKv3", "getSleep: $config $from $to $sleepFilter")
                // fromValue returns null for an unrecognised string, and !! then throws
                // NullPointerException. That is caught by the Throwable branch and replied as
                // "SpikeException" with its toString.
                val sleepConfig = SleepConfigUtils.fromValue(config)!!
                val dateFrom = InstantUtils.parse(from)
                val dateTo = InstantUtils.parse(to)
                val filter = StatisticsFilter.fromValue(sleepFilter)
                Log.d("SpikeAndroidSDKv3", "config: $sleepConfig dateFrom: $dateFrom dateTo: $dateTo filter: $filter")

                // The SDK call receives the parsed configuration, both parsed times and the filter
                // built above.
                val records = connection.getSleep(sleepConfig, dateFrom, dateTo, filter)
                resultHandler.success(SpikeConnectionAPIv3.convertToJson(records))

            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * get activities for the given config, time range and filter
     */
    fun getActivities(
        connectionId: String,
        config: String,
        from: String,
        to: String,
        filterJson: String?,
        resultHandler: MethodChannel.Result,
    ) {
        // Fetches activities for a single activity configuration over the time range and replies
        // with the SDK's JSON encoding.
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                // An unknown configuration string fails through !! in the same way as in getSleep.
                val activityConfig = ActivityConfigUtils.fromValue(config)!!
                val dateFrom = InstantUtils.parse(from)
                val dateTo = InstantUtils.parse(to)
                val filter = StatisticsFilter.fromValue(filterJson)
                // Inside this block the local named activity shadows the activity property, so the
                // property cannot be reached here by that name.
                val activity = connection.getActivities(activityConfig, dateFrom, dateTo, filter)

                resultHandler.success(SpikeConnectionAPIv3.convertToJson(activity))
            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * get statistics for the given types, time range, interval and filter
     */
    fun getStatistics(
        connectionId: String,
        statisticTypes: Set<String>,
        from: String,
        to: String,
        interval: String,
        filterJson: String?,
        resultHandler: MethodChannel.Result,
    ) {
        // Fetches statistics for the given types, time range and interval and replies with the
        // SDK's JSON encoding.
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                // Unrecognised statistic names are dropped, as in the other set conversions.
                val statisticTypeSet = statisticTypes.mapNotNull { StatisticsTypeUtils.fromValue(it) }.toSet()
                val dateFrom = InstantUtils.parse(from)
                val dateTo = InstantUtils.parse(to)
                // Unlike the sleep and activity configurations, the interval is not null-asserted;
                // whatever fromValue returns is passed on unchanged.
                val statisticsInterval = StatisticsIntervalUtils.fromValue(interval)
                val filter = StatisticsFilter.fromValue(filterJson)

                val response = connection.getStatistics(
                    statisticTypeSet,
                    dateFrom,
                    dateTo,
                    statisticsInterval,
                    filter,
                )

                resultHandler.success(SpikeConnectionAPIv3.convertToJson(response))
            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * Asks the SDK for the initialisation URL of a provider integration, where the provider is
     * named by its slug.
     */
    fun getIntegrationInitUrl(connectionId: String, providerSlug: String, resultHandler: MethodChannel.Result) {
        scope.launch {
            try {

                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)

                // convert string to enum

                val provider = Provider.values().find { it.value == providerSlug } ?: Provider.UNKNOWN
                // A slug matching no Provider value falls back to Provider.UNKNOWN rather than
                // failing, so that case is decided by the SDK call instead of this module.
                val response = connection.getIntegrationInitUrl(provider)


                // The response goes to the channel as it is, without passing through
                // convertToJson.
                resultHandler.success(response)
            } catch (spikeException: SpikeExceptions) {

                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {

                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * get user info
     */
    fun getUserInfo(connectionId: String, resultHandler: MethodChannel.Result) {
        // Fetches the connection's user info and replies with its JSON encoding from the SDK.
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)

                // No enabled-integration check is made before this call.
                val response = connection.getUserInfo()
                resultHandler.success(SpikeConnectionAPIv3.convertToJson(response))
            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }

    /**
     * get user properties
     */
    fun getUserProperty(connectionId: String, metricTypes: Set<String>, resultHandler: MethodChannel.Result) {
        // Fetches user properties for the given metric types and replies with their JSON encoding
        // from the SDK.
        scope.launch {
            try {
                val connection = connection(connectionId) ?: return@launch notifyConnectionNotFound(resultHandler)
                //convert Set<String>  to Set<MetricType>
                val metrics = metricTypes.mapNotNull { MetricTypeUtils.fromValue(it) }.toSet()
                // The metric set passed here may be smaller than the input, or empty, because
                // unrecognised names are dropped above.
                val response = connection.getUserProperties(metrics)
                resultHandler.success(SpikeConnectionAPIv3.convertToJson(response))
            } catch (spikeException: SpikeExceptions) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            spikeException.code,
                            spikeException.message,
                        )
                    )
                )
            } catch (throwable: Throwable) {
                resultHandler.success(
                    gson.toJson(
                        SpikeAndroidExceptionData(
                            "SpikeException",
                            throwable.toString(),
                        )
                    )
                )
            }
        }
    }


    /**
     * These are the outcome strings sent back for a permission request: result_ok on success,
     * result_canceled_user for a user cancel or nothing granted, and result_canceled_other for any
     * other activity result code.
     */
    companion object {
        const val EVENT_RESULT_OK = "result_ok"
        const val EVENT_RESULT_CANCELED_USER = "result_canceled_user"
        const val EVENT_RESULT_CANCELED_OTHER = "result_canceled_other"

    }
}
