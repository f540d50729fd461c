/*
 * Routes method calls on channel health_connect_v1 by name to a HealthConnectBridge that is built
 * on each activity attach, filling in defaults for missing arguments. A permission request keeps
 * its Result in pendingPermissions; its answer comes back either through the registry launcher or
 * through onActivityResult with REQUEST_CODE, and both paths go through permissionsAnswered, which
 * clears it. The engine must be attached before the activity, because the bridge is built on the
 * channel. Until an activity is attached, and after it is detached, every call is answered with
 * the NO_ACTIVITY error.
 */
package app.healthconnect

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import com.zenledor.SpikeConnection
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Flutter plug-in of the legacy v1 Health SDK: method calls on channel [CHANNEL] go to a
 * HealthConnectBridge for the engine's activity, by operation name; the permission screen's answer
 * (the launcher's, or below API 34 the activity result) goes back to the pending request.
 */
class HealthConnectV1Plugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
    PluginRegistry.ActivityResultListener {
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others, and Dispatchers.Main
     * runs the bridge's work on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var channel: MethodChannel? = null
    private var bridge: HealthConnectBridge? = null
    private var activity: Activity? = null
    private var launcher: ActivityResultLauncher<Set<String>>? = null
    /**
     * This holds the one request in flight; a second requestPermissions overwrites it before the
     * first is answered.
     */
    private var pendingPermissions: MethodChannel.Result? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).apply { setMethodCallHandler(this@HealthConnectV1Plugin) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // channel!! throws if the activity is attached before the engine or after the engine has
        // been detached.
        bridge = HealthConnectBridge(scope, channel!!, binding.activity)
        // The launcher is null when the activity is not a ComponentActivity; it is registered
        // under the channel name as its key.
        launcher = (binding.activity as? ComponentActivity)?.activityResultRegistry?.register(
            CHANNEL, SpikeConnection.requestReadAuthorization()
        ) { granted -> permissionsAnswered(granted) }
        binding.addActivityResultListener(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Without a bridge, every method, even an unknown one, gets the NO_ACTIVITY error instead
        // of notImplemented.
        val bridge = bridge ?: return result.error("NO_ACTIVITY", "Not attached to an activity", null)
        // A missing connectionId or dataType becomes the empty string, and that is passed on to
        // the bridge.
        val id: String = call.argument("connectionId") ?: ""
        val dataType: String = call.argument("dataType") ?: ""
        // The dates are read as Number because Flutter's standard codec delivers an integer that
        // fits in 32 bits as Integer and a larger one, such as epoch milliseconds, as Long.
        val startDate = call.argument<Number>("startDate")?.toLong()
        val endDate = call.argument<Number>("endDate")?.toLong()
        when (call.method) {
            "createConnection" -> bridge.createConnection(id, call.argument("appId") ?: "", call.argument("authToken") ?: "",
                call.argument("customerEndUserId") ?: "", call.argument("enableLogger") ?: false, call.argument("spikeUserId"), result)
            "closeConnection" -> bridge.closeConnection(id, result)
            "getAppId" -> bridge.getAppId(id, result)
            "getSpikeUserId" -> bridge.getSpikeUserId(id, result)
            "getPostbackUrl" -> bridge.getPostbackUrl(id, result)
            "getCustomerId" -> bridge.getCustomerId(id, result)
            "getHealthConnectAvailability" -> bridge.getHealthConnectAvailability(id, result)
            "isPackageInstalled" -> bridge.isPackageInstalled(result)
            "requestPermissions" -> {
                // The Result is stored before the bridge starts the request, so an answer that
                // arrives at once still finds it; activity is never null here, since it is set and
                // cleared together with bridge.
                pendingPermissions = result
                bridge.requestPermissions(id, call.argument("permissions") ?: "", result, activity!!, launcher, REQUEST_CODE)
            }
            "hasPermissions" -> bridge.hasPermissions(id, call.argument("permissions") ?: "", result)
            "revokePermissions" -> bridge.revokePermissions(id, result)
            "manageHealthConnect" -> bridge.manageHealthConnect(id, result)
            "extractData" -> bridge.extractData(id, dataType, startDate, endDate, result)
            "extractAndPostData" -> bridge.extractAndPostData(id, dataType, startDate, endDate, result)
            else -> result.notImplemented()
        }
    }

    /**
     * Both answer paths come here, and the handle is cleared after passing it on, so a late second
     * answer hands the bridge null.
     */
    private fun permissionsAnswered(granted: Set<String>) {
        bridge?.onPermissionResult(granted, pendingPermissions)
        pendingPermissions = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Other request codes return false and are left unhandled by this plug-in.
        if (requestCode != REQUEST_CODE) return false
        // The result is parsed with the same contract the launcher was registered with, so both
        // paths give the bridge the same kind of granted set.
        permissionsAnswered(SpikeConnection.requestReadAuthorization().parseResult(resultCode, data))
        return true
    }

    /**
     * Calls are answered with NO_ACTIVITY until an activity is attached again.
     */
    override fun onDetachedFromActivity() {
        launcher?.unregister()
        launcher = null
        bridge = null
        activity = null
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    /**
     * A reattach builds a new bridge and registers the launcher again under the same key.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    companion object {
        const val CHANNEL = "health_connect_v1"
        // The bridge receives this code in requestPermissions, and onActivityResult accepts only
        // this code.
        const val REQUEST_CODE = 4201
    }
}
