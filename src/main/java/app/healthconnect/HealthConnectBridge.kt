/*
 * Connects Flutter method-channel calls to SpikeConnection objects, keyed by a connection id that
 * the caller chooses. createConnection stores a connection in the map. Every per-connection method
 * looks the id up first and answers "Connection not found" when it is absent, so createConnection
 * must finish before any of them. Failures go back through result.success as JSON
 * SpikeAndroidExceptionData, and result.error is never used, so the Dart side has to check each
 * payload for an error shape. Library log lines reach Dart as "onLogEvent" calls on the UI thread.
 * Permission requests get their answer later, through onPermissionResult.
 */
package app.healthconnect

import android.app.Activity
import android.os.Build
import android.util.Log
import com.google.gson.GsonBuilder
import com.zenledor.SpikeConnection
import com.zenledor.SpikeExceptions
import com.zenledor.SpikeLogger
import com.zenledor.SpikePackageChecker
import dev.spike.flutter_health_connect.model.SpikeAndroidExceptionData
import dev.spike.flutter_health_connect.model.SpikeLoggingData
import androidx.activity.result.ActivityResultLauncher
import java.time.OffsetDateTime
import adapters.OffsetDateTimeAdapter
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The constructor activity supplies the application context and the UI thread; permission screens
 * use the separate currentActivity passed to requestPermissions. The slower library calls run as
 * coroutines on scope, while the plain getters answer synchronously on the calling thread.
 */
class HealthConnectBridge(
    private val scope: CoroutineScope,
    private val channel: MethodChannel,
    private val activity: Activity
) {
    /**
     * Only createConnection writes to this map, and it overwrites any entry with the same id.
     * closeConnection leaves the closed connection in place, so later lookups still find it and
     * the library decides what happens.
     */
    private val connections = mutableMapOf<String, SpikeConnection>()
    /**
     * serializeNulls keeps null fields in the JSON, for example a null exception message, so Dart
     * always sees the same keys. The adapter handles OffsetDateTime values inside extracted data.
     */
    private val gson = GsonBuilder()
        .serializeNulls()
        .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeAdapter())
        .create()

    /**
     * The first lambda argument is ignored; the connectionId captured here tags every line this
     * logger forwards.
     */
    private fun buildLogger(connectionId: String): SpikeLogger {
        return CallbackLogger(connectionId) { _, level, message ->
            emitLog(connectionId, level, message)
        }
    }

    /**
     * Only the level's label travels in the payload, so Dart tells levels apart through that
     * string.
     */
    private fun emitLog(connectionId: String, logLevel: LogLevel, message: String) {
        val logData = SpikeLoggingData(connectionId, message, logLevel.label)

        // Log events are delivered to the channel on the UI thread
        activity.runOnUiThread {
            channel.sendLogEvent(logLevel, logData)
        }
    }

    private fun MethodChannel.sendLogEvent(logLevel: LogLevel, logData: SpikeLoggingData) {
        // Each branch sends the same JSON under "onLogEvent", so adding a level means adding a
        // branch that does the same.
        when (logLevel) {
            LogLevel.DEBUG -> this.invokeMethod("onLogEvent", gson.toJson(logData))
            LogLevel.ERROR -> this.invokeMethod("onLogEvent", gson.toJson(logData))
            LogLevel.INFO -> this.invokeMethod("onLogEvent", gson.toJson(logData))
        }

    }

    /**
     * This answers with connectionId on success, so Dart gets back the id it passed. A library
     * SpikeExceptions maps to its own type through toExceptionType; any other Throwable is
     * reported as "SpikeException" with toString. The SpikeExceptions catch must stay first,
     * because the Throwable catch would otherwise absorb it.
     */
    fun createConnection(
        connectionId: String,
        appId: String,
        authToken: String,
        customerEndUserId: String,
        enableLogger: Boolean,
        spikeUserId: String?,
        result: MethodChannel.Result
    ) {
        scope.launch {
            try {
                // A null logger means the library gets no callback and no onLogEvent traffic is
                // produced for this id.
                val logger = if (enableLogger) buildLogger(connectionId) else null

                val connection = SpikeConnection.createConnection(
                    activity.applicationContext,
                    appId,
                    authToken,
                    customerEndUserId,
                    spikeUserId,
                    logger = logger
                )
                // The map is updated before success is sent, so a Dart call made as soon as this
                // returns can find the connection.
                connections[connectionId] = connection
                result.success(connectionId)
            } catch (e: SpikeExceptions) {
                result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }
        }
    }

    fun closeConnection(
        connectionId: String,
        result: MethodChannel.Result
    ) {
        // The lookup happens before launching, so an unknown id is answered at once without
        // starting a coroutine.
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }

        scope.launch {
            try {
                connection.close()
                result.success(true)
            } catch (e: SpikeExceptions) {
                result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }
        }
    }

    /**
     * This runs synchronously on the caller's thread; the try still wraps the library call in case
     * it throws, for example on a closed connection.
     */
    fun getAppId(
        connectionId: String,
        result: MethodChannel.Result
    ) {

        try {
            val connection = connections[connectionId]

            if (connection == null) {
                emitConnectionNotFound(result)
                return
            }

            result.success(connection.getAppId())
        } catch (e: SpikeExceptions) {
            result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
        } catch (e: Throwable) {
            result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
        }

    }

    fun getSpikeUserId(
        connectionId: String,
        result: MethodChannel.Result
    ) {
        try {
            val connection = connections[connectionId]

            if (connection == null) {
                emitConnectionNotFound(result)
                return
            }

            result.success(connection.getSpikeUserId())
        } catch (e: SpikeExceptions) {
            result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
        } catch (e: Throwable) {
            result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
        }

    }

    /**
     * A connection with a postback URL answers with that URL. Otherwise it gets "Not a webhook
     * connection" instead of an empty or null string.
     */
    fun getPostbackUrl(
        connectionId: String,
        result: MethodChannel.Result
    ) {
        try {
            val connection = connections[connectionId]

            if (connection == null) {
                emitConnectionNotFound(result)
                return
            }

            // A blank postbackUrl marks a connection that is not a webhook one, and it gets a
            // distinct error instead of "".
            if (connection.getPostbackUrl().isNullOrBlank()) {
                emitNotWebhookConnection(result)
                return
            }

            result.success(connection.getPostbackUrl())
        } catch (e: SpikeExceptions) {
            result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
        } catch (e: Throwable) {
            result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
        }
    }

    fun getCustomerId(
        connectionId: String,
        result: MethodChannel.Result
    ) {
        try {
            val connection = connections[connectionId]

            if (connection == null) {
                emitConnectionNotFound(result)
                return
            }

            result.success(connection.getCustomerUserId())
        } catch (e: SpikeExceptions) {
            result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
        } catch (e: Throwable) {
            result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
        }
    }

    /**
     * The library availability value is converted by toAvailability before it is sent, so Dart
     * never receives the library's own type.
     */
    fun getHealthConnectAvailability(
        connectionId: String,
        result: MethodChannel.Result
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }
        scope.launch {
            try {
                val availability = connection.healthConnectAvailability
                result.success(availability.toAvailability())
            } catch (e: SpikeExceptions) {
                result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }

        }
    }

    /**
     * This needs no connection id and builds a fresh SpikePackageChecker on each call, checking
     * against the application context.
     */
    fun isPackageInstalled(
        result: MethodChannel.Result
    ) {
        scope.launch {
            try {
                val isInstalled = SpikePackageChecker().isPackageInstalled(activity.applicationContext)
                result.success(isInstalled)
            } catch (e: SpikeExceptions) {
                result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }
        }
    }

    /**
     * On failure this answers with an "UNABLE_TO_START_ACTIVITY" JSON error. When the screen
     * launches, result is left unanswered here, and the grant outcome comes through
     * onPermissionResult.
     */
    fun requestPermissions(
        connectionId: String,
        permissions: String,
        result: MethodChannel.Result,
        currentActivity: Activity,
        launcher: ActivityResultLauncher<Set<String>>?,
        requestCode: Int
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }
        try {
            // The list is split on commas only, without trimming, so "steps, sleep" passes "
            // sleep" to toDataType. An empty string yields one element, "".
            val dataTypes = permissions
                .split(",")
                .map { it.toDataType() }

            // Collecting into a set removes duplicates. If two data types need the same
            // permission, it is requested once.
            val permissionSets = dataTypes
                .flatMapTo(mutableSetOf()) { connection.getRequiredHealthPermissionsMetadata(it) }

            // The intent is built on every path but is used only in the pre-34 branch below.
            val intent = SpikeConnection.requestReadAuthorization().createIntent(currentActivity, permissionSets)

            // Below Android 14 the permission screen is started directly, otherwise through the launcher
            if (Build.VERSION.SDK_INT < 34) {
                // The outcome then comes back through the activity's onActivityResult with
                // requestCode, not through launcher.
                currentActivity.startActivityForResult(intent, requestCode)
            } else if (launcher != null) {
                launcher.launch(permissionSets)
            } else {
                // This is caught just below and reported like any other launch failure.
                throw IllegalStateException("no permission launcher")
            }
        } catch (e: Throwable) {
            result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", "UNABLE_TO_START_ACTIVITY " + e.message)))
        }
    }

    /**
     * Any non-empty granted set counts as "result_ok", even if only part of what was asked was
     * granted. With a null result nothing is sent.
     */
    fun onPermissionResult(
        permissionGranted: Set<String>,
        result: MethodChannel.Result?
    ) {
        Log.d("SPIKE", "Something was returned")
        if (permissionGranted.isNotEmpty()) {
            // If permissions were granted
            result?.success("result_ok")
        } else {
            // If permissions were not granted
            result?.success("result_canceled_user")
        }
    }

    /**
     * The parsing and set building match requestPermissions, so both methods resolve the same
     * permission set for the same input string.
     */
    fun hasPermissions(
        connectionId: String,
        permissions: String,
        result: MethodChannel.Result
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }

        scope.launch {
            try {
                val dataTypes = permissions.split(",").map { it.toDataType() }
                val requiredPermissions = dataTypes.flatMapTo(mutableSetOf()) { dataType ->
                    connection.getRequiredHealthPermissionsMetadata(dataType)
                }
                // The answer is one Boolean for the whole set; it does not say which permissions
                // are missing.
                val granted = connection.hasHealthPermissionsGranted(requiredPermissions)
                result.success(granted)
            } catch (e: SpikeExceptions) {
                result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }

        }
    }

    /**
     * The connection id selects the connection, and every permission is revoked through it; there
     * is no per-data-type revoke here.
     */
    fun revokePermissions(
        connectionId: String,
        result: MethodChannel.Result
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }

        scope.launch {
            try {
                connection.revokeAllPermissions()
                result.success(true)
            } catch (e: SpikeExceptions) {
                result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }
        }
    }

    fun manageHealthConnect(
        connectionId: String,
        result: MethodChannel.Result
    ) {
        // This returns true as soon as manageHealthConnect returns.
        try {
            val connection = connections[connectionId]
            if (connection == null) {
                emitConnectionNotFound(result)
                return
            }

            connection.manageHealthConnect()
            result.success(true)
        } catch (e: SpikeExceptions) {
            result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
        } catch (e: Throwable) {
            result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
        }
    }

    /**
     * The data comes back as Gson JSON, using the OffsetDateTime adapter.
     */
    fun extractData(
        connectionId: String,
        dataType: String,
        startDate: Long?,
        endDate: Long?,
        result: MethodChannel.Result
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }

        scope.launch {
            try {
                // A range is used only when both bounds are present. With startDate set and
                // endDate null, the call falls back to the overload without a range, and the given
                // start is ignored.
                val data = if (startDate != null && endDate != null) {
                    connection.extractData(dataType.toDataType(), startDate.toOffsetDateTime(), endDate.toOffsetDateTime())
                } else {
                    connection.extractData(dataType.toDataType())
                }

                result.success(gson.toJson(data))
            } catch (e: SpikeExceptions) {
                result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }

        }
    }

    /**
     * The annotation only declares the exception for Java callers. Failures inside the coroutine
     * are still caught and sent as JSON.
     */
    @Throws(SpikeExceptions.SpikeConnectionIsClosedException::class)
    fun extractAndPostData(
        connectionId: String,
        dataType: String,
        startDate: Long?,
        endDate: Long?,
        result: MethodChannel.Result
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }

        // The webhook check runs before launching, so a connection without a postback URL is
        // rejected without starting any extraction.
        if (connection.getPostbackUrl().isNullOrBlank()) {
            emitNotWebhookConnection(result)
            return
        }

        scope.launch {
            try {
                val data = if (startDate != null && endDate != null) {
                    connection.extractAndPostData(
                        dataType.toDataType(),
                        startDate.toOffsetDateTime(),
                        endDate.toOffsetDateTime()
                    )
                } else {
                    connection.extractAndPostData(dataType.toDataType())
                }
                result.success(gson.toJson(data))
            } catch (e: SpikeExceptions) {
                result.success(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }

        }
    }

    /**
     * A missing id produces an error-shaped success payload, in line with every other failure in
     * this class.
     */
    private fun emitConnectionNotFound(result: MethodChannel.Result) {
        result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", "Connection not found")))
    }

    private fun emitNotWebhookConnection(result: MethodChannel.Result) {
        result.success(gson.toJson(SpikeAndroidExceptionData("SpikeException", "Not a webhook connection")))
    }
}
