package app.healthconnect

import Q9.j_2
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
import f.c_2
import java.time.OffsetDateTime
import serialization.OffsetDateTimeAdapter
import zb.H_2
import zb.d

class HealthConnectBridge(
    private val scope: H_2,
    private val channel: j_2,
    private val activity: Activity
) {
    /**
     * Keyed by the caller's connectionId. A second createConnection with the same id replaces the
     * stored entry, and every other method looks connections up here.
     */
    private val connections = mutableMapOf<String, SpikeConnection>()
    /**
     * The OffsetDateTime adapter lets extracted data that carries OffsetDateTime fields go through
     * gson.toJson in extractData and extractAndPostData.
     */
    private val gson = GsonBuilder()
        .i()
        .registerTypeAdapter(OffsetDateTime::class.java, OffsetDateTimeAdapter())
        .create()

    private fun buildLogger(connectionId: String): SpikeLogger {
        // The callback's first argument is ignored, so every event is tagged with the connectionId
        // this bridge was given.
        return CallbackLogger(connectionId) { _, level, message ->
            emitLog(connectionId, level, message)
        }
    }

    private fun emitLog(connectionId: String, logLevel: LogLevel, message: String) {
        val logData = SpikeLoggingData(connectionId, message, logLevel.label)

        // Log events are delivered to the channel on the UI thread
        activity.runOnUiThread {
            channel.sendLogEvent(logLevel, logData)
        }
    }

    /**
     * All levels send the same "onLogEvent" payload, so the receiver can tell the level only from
     * the label inside logData.
     */
    private fun j_2.sendLogEvent(logLevel: LogLevel, logData: SpikeLoggingData) {
        when (logLevel) {
            LogLevel.DEBUG -> this.c("onLogEvent", gson.toJson(logData))
            LogLevel.ERROR -> this.c("onLogEvent", gson.toJson(logData))
            LogLevel.INFO -> this.c("onLogEvent", gson.toJson(logData))
        }

    }

    fun createConnection(
        connectionId: String,
        appId: String,
        authToken: String,
        customerEndUserId: String,
        enableLogger: Boolean,
        spikeUserId: String?,
        result: j_2.d_2
    ) {
        scope.d {
            try {
                // With enableLogger false no logger is passed, so this connection never produces
                // onLogEvent calls.
                val logger = if (enableLogger) buildLogger(connectionId) else null

                val connection = SpikeConnection.createConnection(
                    activity.applicationContext,
                    appId,
                    authToken,
                    customerEndUserId,
                    spikeUserId,
                    logger = logger
                )
                // Stored only after createConnection returns, so a failed creation leaves any
                // earlier entry for this id untouched.
                connections[connectionId] = connection
                result.a(connectionId)
            } catch (e: SpikeExceptions) {
                // Errors are answered through the same result.a as successes, as
                // SpikeAndroidExceptionData JSON, so the receiver must inspect the payload.
                // SpikeExceptions keep their own type name, and anything else is reported as
                // "SpikeException" with toString().
                result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }
        }
    }

    fun closeConnection(
        connectionId: String,
        result: j_2.d_2
    ) {
        // The lookup runs before scope.d, so a missing id is answered at once on the calling
        // thread.
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }

        scope.d {
            try {
                connection.close()
                result.a(true)
            } catch (e: SpikeExceptions) {
                result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }
        }
    }

    fun getAppId(
        connectionId: String,
        result: j_2.d_2
    ) {

        // There is no scope.d here, so the whole lookup and answer run on the calling thread.
        try {
            val connection = connections[connectionId]

            if (connection == null) {
                emitConnectionNotFound(result)
                return
            }

            result.a(connection.appId)
        } catch (e: SpikeExceptions) {
            result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
        } catch (e: Throwable) {
            result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
        }

    }

    fun getSpikeUserId(
        connectionId: String,
        result: j_2.d_2
    ) {
        try {
            val connection = connections[connectionId]

            if (connection == null) {
                emitConnectionNotFound(result)
                return
            }

            result.a(connection.spikeUserId)
        } catch (e: SpikeExceptions) {
            result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
        } catch (e: Throwable) {
            result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
        }

    }

    fun getPostbackUrl(
        connectionId: String,
        result: j_2.d_2
    ) {
        try {
            val connection = connections[connectionId]

            if (connection == null) {
                emitConnectionNotFound(result)
                return
            }

            // A null postbackUrl marks a connection that is not a webhook one, and it gets a
            // distinct error instead of null.
            if (connection.postbackUrl == null) {
                emitNotWebhookConnection(result)
                return
            }

            result.a(connection.postbackUrl)
        } catch (e: SpikeExceptions) {
            result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
        } catch (e: Throwable) {
            result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
        }
    }

    fun getCustomerId(
        connectionId: String,
        result: j_2.d_2
    ) {
        try {
            val connection = connections[connectionId]

            if (connection == null) {
                emitConnectionNotFound(result)
                return
            }

            result.a(connection.customerUserId)
        } catch (e: SpikeExceptions) {
            result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
        } catch (e: Throwable) {
            result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
        }
    }

    fun getHealthConnectAvailability(
        connectionId: String,
        result: j_2.d_2
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }
        scope.d {
            try {
                val availability = connection.healthConnectAvailability
                result.a(availability.toAvailability())
            } catch (e: SpikeExceptions) {
                result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }

        }
    }

    fun isPackageInstalled(
        result: j_2.d_2
    ) {
        scope.d {
            try {
                // Needs no connection, so it works before any createConnection.
                val isInstalled = SpikePackageChecker().isPackageInstalled(activity.applicationContext)
                result.a(isInstalled)
            } catch (e: SpikeExceptions) {
                result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }
        }
    }

    fun requestPermissions(
        connectionId: String,
        permissions: String,
        result: j_2.d_2,
        currentActivity: Activity,
        launcher: c_2<Set<String>>?,
        requestCode: Int
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }
        try {
            // There is no trimming, so "steps, calories" passes " calories" to toDataType. A blank
            // string or trailing comma passes an empty piece.
            val dataTypes = permissions
                .split(",")
                .map { it.toDataType() }

            // Collected into a set, so types that share permissions, or a repeated type, request
            // each permission once.
            val permissionSets = dataTypes
                .flatMapTo(mutableSetOf()) { connection.getRequiredHealthPermissionsMetadata(it) }

            val intent = SpikeConnection.requestReadAuthorization().a(currentActivity, permissionSets)

            // Below Android 14 the permission screen is started directly, otherwise through the launcher
            if (Build.VERSION.SDK_INT < 34) {
                currentActivity.startActivityForResult(intent, requestCode)
            } else if (launcher != null) {
                launcher.a(permissionSets)
            }
        } catch (e: Throwable) {
            // Any failure, including from the parsing above, is reported with the
            // "UNABLE_TO_START_ACTIVITY " prefix instead of the exception's type.
            result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", "UNABLE_TO_START_ACTIVITY " + e.message)))
        }
    }

    fun onPermissionResult(
        permissionGranted: Set<String>,
        result: j_2.d_2?
    ) {
        Log.d("SPIKE", "Something was returned")
        // Any non-empty grant counts as "result_ok", even when fewer permissions were granted than
        // were requested.
        if (permissionGranted.isNotEmpty()) {
            // If permissions were granted
            result?.a("result_ok")
        } else {
            // If permissions were not granted
            result?.a("result_canceled_user")
        }
    }

    fun hasPermissions(
        connectionId: String,
        permissions: String,
        result: j_2.d_2
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }

        scope.d {
            try {
                val dataTypes = permissions.split(",").map { it.toDataType() }
                val requiredPermissions = dataTypes.flatMapTo(mutableSetOf()) { dataType ->
                    connection.getRequiredHealthPermissionsMetadata(dataType)
                }
                // The answer is whatever hasHealthPermissionsGranted returns for the whole set
                // built from all the listed types.
                val granted = connection.hasHealthPermissionsGranted(requiredPermissions)
                result.a(granted)
            } catch (e: SpikeExceptions) {
                result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }

        }
    }

    fun revokePermissions(
        connectionId: String,
        result: j_2.d_2
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }

        scope.d {
            try {
                connection.revokeAllPermissions()
                result.a(true)
            } catch (e: SpikeExceptions) {
                result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }
        }
    }

    fun manageHealthConnect(
        connectionId: String,
        result: j_2.d_2
    ) {
        try {
            val connection = connections[connectionId]
            if (connection == null) {
                emitConnectionNotFound(result)
                return
            }

            // This runs synchronously on the calling thread, unlike the other connection calls
            // that go through scope.d.
            connection.manageHealthConnect()
            result.a(true)
        } catch (e: SpikeExceptions) {
            result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
        } catch (e: Throwable) {
            result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
        }
    }

    fun extractData(
        connectionId: String,
        dataType: String,
        startDate: Long?,
        endDate: Long?,
        result: j_2.d_2
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }

        scope.d {
            try {
                // The ranged call needs both bounds. If only one of them is given, it is dropped
                // and the unranged call is made.
                val data = if (startDate != null && endDate != null) {
                    connection.extractData(dataType.toDataType(), startDate.toOffsetDateTime(), endDate.toOffsetDateTime())
                } else {
                    connection.extractData(dataType.toDataType())
                }

                result.a(gson.toJson(data))
            } catch (e: SpikeExceptions) {
                result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }

        }
    }

    @Throws(SpikeExceptions.SpikeConnectionIsClosedException::class)
    fun extractAndPostData(
        connectionId: String,
        dataType: String,
        startDate: Long?,
        endDate: Long?,
        result: j_2.d_2
    ) {
        val connection = connections[connectionId]
        if (connection == null) {
            emitConnectionNotFound(result)
            return
        }

        // Checked before scope.d, so a connection that is not a webhook one is answered
        // immediately and nothing is extracted or posted.
        if (connection.postbackUrl == null) {
            emitNotWebhookConnection(result)
            return
        }

        scope.d {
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
                result.a(gson.toJson(data))
            } catch (e: SpikeExceptions) {
                result.a(gson.toJson(SpikeAndroidExceptionData(e.toExceptionType(), e.message)))
            } catch (e: Throwable) {
                result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", e.toString())))
            }

        }
    }

    /**
     * Uses the generic "SpikeException" type, so the receiver can tell this case apart only by its
     * message text.
     */
    private fun emitConnectionNotFound(result: j_2.d_2) {
        result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", "Connection not found")))
    }

    private fun emitNotWebhookConnection(result: j_2.d_2) {
        result.a(gson.toJson(SpikeAndroidExceptionData("SpikeException", "Not a webhook connection")))
    }
}
