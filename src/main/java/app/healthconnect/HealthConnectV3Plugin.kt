/*
 * Registers one V3MethodCallHandler on channel health_connect_v3 for the plug-in's whole life.
 * Each activity attach builds a new SpikeSdkModule and gives it and a permissions launcher to the
 * handler. Launcher results go to the module's onPermissionsResult, and activity results carrying
 * the handler's requestId go to its onActivityResult, each answering the module's pending request.
 */
package app.healthconnect

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.health.connect.client.PermissionController
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Flutter plug-in of the v3 Health SDK: V3MethodCallHandler on channel [CHANNEL], backed by a
 * SpikeSdkModule for the engine's activity, which also gets the permission results (the launcher's
 * and, below API 34, the activity result of the handler's request id).
 */
class HealthConnectV3Plugin : FlutterPlugin, ActivityAware, PluginRegistry.ActivityResultListener {
    private val handler = V3MethodCallHandler()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL).apply { setMethodCallHandler(handler) }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // channel!! requires the engine attach first; since each attach builds a new module with
        // an empty connection map, connections made before a reattach can no longer be reached
        // through the handler.
        val module = SpikeSdkModule(scope, channel!!, binding.activity)
        handler.sdkV3 = module
        handler.permissionsLauncher = (binding.activity as? ComponentActivity)?.activityResultRegistry?.register(
            CHANNEL, PermissionController.createRequestPermissionResultContract()
        ) { granted -> module.onPermissionsResult(granted) }
        binding.addActivityResultListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Results with any other request code return false and are left unhandled by this plug-in.
        if (requestCode != handler.requestId) return false
        handler.sdkV3.onActivityResult(resultCode)
        return true
    }

    /**
     * Only the launcher is dropped.
     */
    override fun onDetachedFromActivity() {
        handler.permissionsLauncher?.unregister()
        handler.permissionsLauncher = null
    }

    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    companion object {
        const val CHANNEL = "health_connect_v3"
    }
}
