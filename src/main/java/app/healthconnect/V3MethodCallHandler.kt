/*
 * Routes each Flutter method-channel call, by method name, to the matching operation of the
 * SpikeSdkModule held in sdkV3, reading named arguments from the call and handing over the
 * MethodChannel.Result. Apart from setWrapper and unrecognised names, this class never answers the
 * call itself. Absent arguments become defaults (empty string, empty set, false or 0), except for
 * the filter arguments, which stay nullable. sdkV3 must be assigned before any call other than
 * setWrapper arrives. permissionsLauncher should be assigned before a permission request, because
 * it is passed along as it stands.
 */
package app.healthconnect

import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import com.zenledor.apiv3.SpikeConnectionAPIv3
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class V3MethodCallHandler() : MethodChannel.MethodCallHandler {
    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException, so every branch except setWrapper and the
     * notImplemented fallback depends on it being set first.
     */
    lateinit var sdkV3: SpikeSdkModule
    /**
     * Stays null until the first requestPermissionsFromHealthConnect call. Each later request
     * overwrites it, so it only identifies the most recent request. Outside code can read it but
     * cannot change it.
     */
    var requestId: Int? = null
        private set
    /**
     * Nullable and never checked here. A null launcher is forwarded to requestPermissions
     * unchanged.
     */
    var permissionsLauncher: ActivityResultLauncher<Set<String>>? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Logs every incoming method name at debug level, including names that end up answered
        // with notImplemented.
        Log.d("V3MethodCallHandler", "Calling ${call.method}")
        when (call.method) {
            "checkHealthConnectAvailability" -> {
                // The empty-string default means a call with no connectionId is still forwarded,
                // not rejected here. The same pattern repeats in every branch.
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.checkHealthConnectAvailability(connectionId, result)
            }
            "openHealthConnectInstallation" -> {
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.openHealthConnectInstallation(connectionId, result)
            }
            "enableBackgroundDelivery" -> {
                val connectionId = call.argument("connectionId") ?: ""
                // Each list is turned into a set, so duplicates collapse: for example, ["a", "a",
                // "b"] becomes {"a", "b"}. A missing list becomes an empty set.
                val forStatistics = call.argument<List<String>>("forStatistics")?.toSet() ?: setOf()
                val forMetrics = call.argument<List<String>>("forMetrics")?.toSet() ?: setOf()
                val forActivityConfigs = call.argument<List<String>>("forActivityConfigs")?.toSet() ?: setOf()
                val forSleepConfigs = call.argument<List<String>>("forSleepConfigs")?.toSet() ?: setOf()
                sdkV3.enableBackgroundDelivery(connectionId, forStatistics, forMetrics, forActivityConfigs, forSleepConfigs, result)
            }
            "disableBackgroundDelivery" -> {
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.disableBackgroundDelivery(connectionId, result)
            }
            "getHealthConnectPermissions" -> {
                val connectionId = call.argument("connectionId") ?: ""
                // These argument keys (statisticTypes, metricTypes, activityConfigs, sleepConfigs)
                // differ from the for-prefixed keys that enableBackgroundDelivery reads.
                val forStatistics = call.argument<List<String>>("statisticTypes")?.toSet() ?: setOf()
                val forMetrics = call.argument<List<String>>("metricTypes")?.toSet() ?: setOf()
                val forActivityConfigs = call.argument<List<String>>("activityConfigs")?.toSet() ?: setOf()
                val forSleepConfigs = call.argument<List<String>>("sleepConfigs")?.toSet() ?: setOf()
                // Both flags default to false when the caller leaves them out.
                val enhancedActivityPermissions = call.argument<Boolean>("includeEnhancedPermissions") ?: false
                val includeBackgroundDelivery = call.argument<Boolean>("includeBackgroundDelivery") ?: false
                sdkV3.getPermissions(
                    connectionId,
                    forStatistics,
                    forMetrics,
                    forActivityConfigs,
                    forSleepConfigs,
                    enhancedActivityPermissions,
                    includeBackgroundDelivery,
                    result
                )
            }
            "getGrantedHealthKitPermissions" -> {
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.getGrantedPermissions(connectionId, result)
            }
            "disableHealthConnectIntegration" -> {
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.disableHealthConnect(connectionId, result)
            }
            "enableHealthConnectIntegration" -> {
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.enableHealthConnect(connectionId, result)
            }
            "requestPermissionsFromHealthConnect" -> {
                val connectionId = call.argument("connectionId") ?: ""
                val permissions = call.argument<List<String>>("permissions")?.toSet() ?: setOf()
                // The id is drawn from 1000001 to 2000000 inclusive, because until excludes its
                // upper bound. It is stored in the field before the call so that it stays readable
                // after this branch returns.
                requestId = (1000001 until 2000001).random()
                // The non-null assertion relies on requestId having been assigned on the line just
                // above.
                sdkV3.requestPermissions(connectionId, permissions, permissionsLauncher, requestId!!, result)
            }
            "close" -> {
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.closeConnection(connectionId, result)
            }
            "getIntegrationInitUrl" -> {
                val connectionId = call.argument("connectionId") ?: ""
                val providerSlug = call.argument("providerSlug") ?: ""
                sdkV3.getIntegrationInitUrl(connectionId, providerSlug, result)
            }
            "getUserProperties" -> {
                val connectionId = call.argument("connectionId") ?: ""
                val metricTypes = call.argument<List<String>>("metricTypes")?.toSet() ?: setOf()
                sdkV3.getUserProperty(connectionId, metricTypes, result)
            }
            "getStatistics" -> {
                val connectionId = call.argument("connectionId") ?: ""
                // The Dart-side key is statisticTypes, but the value travels in a variable named
                // metricTypes.
                val metricTypes = call.argument<List<String>>("statisticTypes")?.toSet() ?: setOf()
                val from = call.argument("from") ?: ""
                val to = call.argument("to") ?: ""
                val interval = call.argument("interval") ?: ""
                // The filter has no default. An absent filter reaches the module as null rather
                // than as an empty string.
                val filter = call.argument<String?>("filter")
                sdkV3.getStatistics(connectionId, metricTypes, from, to, interval, filter, result)
            }
            "getRecords" -> {
                val connectionId = call.argument("connectionId") ?: ""
                val metricTypes = call.argument<List<String>>("metricTypes")?.toSet() ?: setOf()
                val from = call.argument("from") ?: ""
                val to = call.argument("to") ?: ""
                val filter = call.argument<String?>("filter")
                sdkV3.getMetricRecords(connectionId, metricTypes, from, to, filter, result)
            }
            "getSleep" -> {
                val connectionId = call.argument("connectionId") ?: ""
                // Unlike the config lists in the permission branches, config here is a single
                // string.
                val config = call.argument("config") ?: ""
                val from = call.argument("from") ?: ""
                val to = call.argument("to") ?: ""
                val filter = call.argument<String?>("filter")
                sdkV3.getSleep(connectionId, config, from, to, filter, result)
            }
            "getActivities" -> {
                val connectionId = call.argument("connectionId") ?: ""
                val config = call.argument("config") ?: ""
                val from = call.argument("from") ?: ""
                val to = call.argument("to") ?: ""
                val filter = call.argument<String?>("filter")
                sdkV3.getActivities(connectionId, config, from, to, filter, result)
            }
            "revokeAllPermissions" -> {
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.revokePermissions(connectionId, result)
            }
            "getUserInfo" -> {
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.getUserInfo(connectionId, result)
            }
            "getBackgroundDeliveryConfig" -> {
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.getBackgroundDeliveryConfig(connectionId, result)
            }
            "isHealthConnectIntegrationEnabled" -> {
                val connectionId = call.argument("connectionId") ?: ""
                sdkV3.isHealthConnectEnabled(connectionId, result)
            }
            "setWrapper" -> {
                // The Dart key "type" supplies the wrapper name. This branch calls
                // SpikeConnectionAPIv3 statically, not through sdkV3, so it works even before
                // sdkV3 is assigned.
                val name = call.argument("type") ?: ""
                val version = call.argument("version") ?: ""
                SpikeConnectionAPIv3.setWrapper(name, version)
                // This is the only branch that answers on its own, and it always replies true once
                // setWrapper returns.
                result.success(true)
            }
            "createConnectionLegacy" -> {
                // The legacy variant reads appId, authToken and customerEndUserId, all as strings.
                // createConnection below reads different keys and takes a numeric applicationId.
                val connectionId = call.argument("connectionId") ?: ""
                val applicationId = call.argument("appId") ?: ""
                val signature = call.argument("authToken") ?: ""
                val endUserId = call.argument("customerEndUserId") ?: ""
                sdkV3.createConnectionLegacy(connectionId, applicationId, signature, endUserId, result)
            }
            "createConnection" -> {
                val connectionId = call.argument("connectionId") ?: ""
                // The applicationId is read as an Int, and 0 is substituted when it is absent.
                val applicationId = call.argument<Int>("applicationId") ?: 0
                val signature = call.argument("signature") ?: ""
                val endUserId = call.argument("endUserId") ?: ""
                sdkV3.createConnection(connectionId, applicationId, signature, endUserId, result)
            }

            else -> {
                // Any method name not matched above is reported back to Flutter as not
                // implemented, and no module call is made.
                result.notImplemented()
            }
        }
    }

}
