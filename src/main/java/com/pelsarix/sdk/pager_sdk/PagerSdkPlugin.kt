/*
 * Bridges a Flutter method channel and an event channel to the native Pager SDK. Each Dart call
 * arrives in onMethodCall, is routed by name to a private handler that reads arguments through
 * MethodCall helpers, and most handlers resolve a session from the process-wide validSessionMap
 * before calling the SDK and answering the Flutter Result, often later from an SDK callback.
 * Sessions enter that map when authenticate succeeds and leave it when the SDK reports them
 * invalid, and each change is pushed to Dart as a boolean on the event sink. Screen-opening calls
 * park their Result in pendingResult, start an activity with one shared request code, and
 * onActivityResult turns the returned code into a reply.
 */
package com.pelsarix.sdk.pager_sdk

import com.pelsarix.sdk.PagerError
import com.pelsarix.sdk.PagerSession

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener

import android.app.Activity
import android.content.Intent

import com.pelsarix.sdk.AuthenticationCallback
import com.pelsarix.sdk.Encounter
import com.pelsarix.sdk.EncounterCallback
import com.pelsarix.sdk.EncounterReason
import com.pelsarix.sdk.EncounterReasonsCallback
import com.pelsarix.sdk.LogoutCallback
import com.pelsarix.sdk.Pager
import com.pelsarix.sdk.Pager.UpdatePushNotificationTokenCallback
import com.pelsarix.sdk.PagerException
import com.pelsarix.sdk.SessionListener
import com.pelsarix.sdk.UnreadMessagesCountCallback
import com.pelsarix.sdk.pager_sdk.utils.activityResult
import com.pelsarix.sdk.pager_sdk.utils.errorInternalInvalidParam
import com.pelsarix.sdk.pager_sdk.utils.errorInvalidSession
import com.pelsarix.sdk.pager_sdk.utils.errorPagerException
import com.pelsarix.sdk.pager_sdk.utils.errorUsageSdkNotConfigured
import com.pelsarix.sdk.pager_sdk.utils.getAppointmentId
import com.pelsarix.sdk.pager_sdk.utils.getAuthenticationConfig
import com.pelsarix.sdk.pager_sdk.utils.getEncounterConfig
import com.pelsarix.sdk.pager_sdk.utils.getEncounterId
import com.pelsarix.sdk.pager_sdk.utils.getLanguage
import com.pelsarix.sdk.pager_sdk.utils.getLocation
import com.pelsarix.sdk.pager_sdk.utils.getPagerConfig
import com.pelsarix.sdk.pager_sdk.utils.getPushNotificationToken
import com.pelsarix.sdk.pager_sdk.utils.getSessionId
import com.pelsarix.sdk.pager_sdk.utils.toMap

// errors
const val ERROR_INTERNAL: String = "ERROR_INTERNAL"
const val ERROR_UNKNOWN: String = "ERROR_UNKNOWN"
const val ERROR_SERVER: String = "ERROR_SERVER"
const val ERROR_NETWORK: String = "ERROR_NETWORK"
const val ERROR_INVALID_API_KEY: String = "ERROR_INVALID_API_KEY"
const val ERROR_INVALID_SESSION: String = "ERROR_INVALID_SESSION"
const val ERROR_INVALID_ENCOUNTER_REASON: String = "ERROR_INVALID_ENCOUNTER_REASON"
const val ERROR_UPDATE_REQUIRED: String = "ERROR_UPDATE_REQUIRED"
/**
 * Dart receives the value ERROR_HOURS_OF_OPERATION, which differs from this constant's name.
 */
const val ERROR_OUT_OF_OPERATION: String = "ERROR_HOURS_OF_OPERATION"
const val ERROR_LOCATION_SERVICES_PERMISSIONS: String = "ERROR_LOCATION_SERVICES_PERMISSIONS"
const val ERROR_LOCATION_REQUIRED: String = "ERROR_LOCATION_REQUIRED"

/**
 * Matches the literal code that onActivityResult sends when a screen returns result code 5.
 */
const val ERROR_ENCOUNTER_FINISHED_WITH_ERROR: String = "ERROR_ENCOUNTER_FINISHED_WITH_ERROR"
const val ERROR_USAGE: String = "ERROR_USAGE"

/**
 * Translates SDK error enums into channel error codes. NO_LOCATION_FOUND and
 * NEEDS_LOCATION_PERMISSIONS share one code. Any PagerError not listed here, such as
 * ENCOUNTER_NOT_FOUND, looks up as null, which onActivityResult replaces with ERROR_UNKNOWN.
 */
val errorMap = mapOf(
  PagerError.UNKNOWN to ERROR_UNKNOWN,
  PagerError.SERVER_ERROR to ERROR_SERVER,
  PagerError.CONNECTIVITY_ERROR to ERROR_NETWORK,
  PagerError.INVALID_API_KEY to ERROR_INVALID_API_KEY,
  PagerError.EXPIRED_SESSION to ERROR_INVALID_SESSION,
  PagerError.UPGRADE_REQUIRED to ERROR_UPDATE_REQUIRED,
  PagerError.OUT_OF_HOURS_OF_OPERATION to ERROR_OUT_OF_OPERATION,
  PagerError.INVALID_ENCOUNTER_REASON to ERROR_INVALID_ENCOUNTER_REASON,
  PagerError.NO_LOCATION_FOUND to ERROR_LOCATION_SERVICES_PERMISSIONS,
  PagerError.NEEDS_LOCATION_PERMISSIONS to ERROR_LOCATION_SERVICES_PERMISSIONS,
  PagerError.LOCATION_REQUIRED to ERROR_LOCATION_REQUIRED,
)

// results
const val RESULT_ENCOUNTER_FINISHED: String = "RESULT_ENCOUNTER_FINISHED"
/**
 * These result strings equal the literals that onActivityResult passes to activityResult, so Dart
 * can compare against them.
 */
const val RESULT_USER_DISMISSED_SCREEN: String = "RESULT_USER_DISMISSED_SCREEN"

/**
 * These names equal the literals used in onAttachedToEngine, so the Dart side must open channels
 * with exactly these strings.
 */
private const val PAGER_SDK_CHANNEL = "com.pelsarix.sdk/pager_sdk"
private const val PAGER_SDK_EVENT_CHANNEL = "com.pelsarix.sdk/pager_sdk_events"
/**
 * Passed to every startActivityForResult here. onActivityResult answers only this code and returns
 * false for any other code so that other listeners can handle it.
 */
private const val PAGER_ACTIVITY_REQUEST_CODE = 597

/**
 * Top-level, so it outlives any single plugin instance. Keys are pagerSession.toString(), so a
 * session id sent from Dart is found only if it equals that text exactly.
 */
internal val validSessionMap = mutableMapOf<String, PagerSession>()

/** PagerSdkPlugin */
class PagerSdkPlugin : FlutterPlugin, MethodCallHandler, ActivityAware, ActivityResultListener, EventChannel.StreamHandler {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    // Set while a Dart listener is subscribed. While it is null, every eventSink?.success push is
    // dropped without error.
    private var eventSink: EventChannel.EventSink? = null
    // setup and the screen-opening handlers dereference this with !!, so they need an attached
    // activity.
    var activity: Activity? = null
    // Holds one slot. A later screen call replaces it, and onActivityResult answers whatever is
    // stored at that moment.
    var pendingResult: MethodChannel.Result? = null

    // Both channels use the engine's messenger and route to this instance, which is the method
    // handler as well as the stream handler.
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.pelsarix.sdk/pager_sdk")
        channel.setMethodCallHandler(this)
        val eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "com.pelsarix.sdk/pager_sdk_events")
        eventChannel.setStreamHandler(this)
    }

    // Names that no case matches get notImplemented, so Dart sees a MissingPluginException rather
    // than an error code.
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "setup" -> setup(call, result)
            "authenticate" -> authenticate(call, result)
            "isAuthenticated" -> isAuthenticated(result)
            "isValid" -> isValid(call, result)
            "updatePushNotificationToken" -> updatePushNotificationToken(call, result)
            "setLocation" -> setLocation(call, result)
            "currentEncounter" -> currentEncounter(call, result)
            "encounterReasons" -> encounterReasons(call, result)
            "unreadMessageCount" -> unreadMessageCount(call, result)
            "updateLanguage" -> updateLanguage(call, result)
            "openAppointmentDetailScreen" -> openAppointmentDetail(call, result)
            "openAppointmentHistoryScreen" -> openAppointmentHistory(call, result)
            "openEncounterScreen" -> openEncounter(call, result)
            "openEncounterScreenWithConfig" -> openEncounterWithConfig(call, result)
            "openEncounterHistoryScreen" -> openEncounterHistory(call, result)
            "logout" -> logout(call, result)
            "version" -> getVersion(result)
            else -> {
                result.notImplemented()
            }
        }
    }

    // Called when Dart starts listening to the event channel. From then on, authentication changes
    // reach Dart as true or false.
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    // One listener instance is attached to every authenticated session. Create and update events
    // are ignored, and only invalidation has an effect.
    private val sessionListener = object : SessionListener {
        override fun onCreateEncounter(pagerSession: PagerSession, encounter: Encounter) {
        }

        override fun onUpdateEncounter(pagerSession: PagerSession, encounter: Encounter) {
        }

        override fun onSessionInvalid(pagerSession: PagerSession) {
            // Detaching first and then removing the entry under the same toString() key used in
            // authenticate means any later call with this id gets an invalid-session error.
            pagerSession.removeListener(this)
            validSessionMap.remove(pagerSession.toString())
            // The push is posted through the activity's UI thread. If no activity is attached, the
            // false event is not sent at all.
            activity?.runOnUiThread {
                eventSink?.success(false)
            }
        }
    }

    private fun setup(call: MethodCall, result: Result) {
        // A null config from bad arguments leads to an invalid-param error, and Pager.setupWith is
        // not called. The application context is taken, not the activity itself.
        call.getPagerConfig(activity!!.applicationContext)?.also {
            Pager.setupWith(it)
            result.success(null)
        } ?: errorInternalInvalidParam(result)
    }

    private fun authenticate(call: MethodCall, result: Result) {
        call.getAuthenticationConfig()?.also {
            // Only an IllegalStateException thrown synchronously by Pager.authenticate is caught
            // here. Per the error helper's name, this means the SDK has not been set up yet.
            try {
                Pager.authenticate(it, object : AuthenticationCallback {
                    override fun onFailed(exception: PagerException) {
                        errorPagerException(result, exception)
                    }

                    override fun onSuccess(pagerSession: PagerSession) {
                        // The session is stored before the Result is answered, so Dart can use the
                        // returned session id at once for isValid, setLocation and the other
                        // handlers.
                        validSessionMap[pagerSession.toString()] = pagerSession
                        // Registering the listener lets the SDK's invalidation notice later remove
                        // this map entry and push false.
                        pagerSession.addListener(sessionListener)
                        eventSink?.success(true)
                        result.success(pagerSession.toMap())
                    }
                })
            } catch (e: IllegalStateException) {
                errorUsageSdkNotConfigured(result)
            }
        } ?: errorInternalInvalidParam(result)
    }

    private fun isAuthenticated(result: Result) {
        // This reads the SDK's current session rather than validSessionMap. With no current
        // session the answer is false, and the same value is also broadcast on the event channel.
        val isAuthenticated = Pager.getCurrentSession()?.isValid() ?: false
        result.success(isAuthenticated)
        eventSink?.success(isAuthenticated)
    }

    private fun isValid(call: MethodCall, result: Result) {
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        // Unlike the other handlers, an unknown id here yields false instead of an invalid-session
        // error.
        val session = validSessionMap[sessionId]
        val isValid = session?.isValid() ?: false
        result.success(isValid)
        eventSink?.success(isValid)
    }

    private fun updatePushNotificationToken(call: MethodCall, result: Result) {
        // The arguments are checked in order: token, then session id, then the map lookup. The
        // first one that fails decides which error is reported.
        val token = call.getPushNotificationToken() ?: run {
            return errorInternalInvalidParam(result)
        }
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        session.updatePushNotificationToken(token, object : UpdatePushNotificationTokenCallback {
            override fun onSuccess() {
                result.success(null)
            }

            override fun onFailed(exception: PagerException) {
                errorPagerException(result, exception)
            }
        })
    }

    private fun setLocation(call: MethodCall, result: Result) {
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        // This replies success right after the synchronous call returns. No SDK callback is
        // awaited.
        session.setLocation(call.getLocation())
        result.success(null)
    }

    private fun currentEncounter(call: MethodCall, result: Result) {
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        session.currentEncounter(object : EncounterCallback {
            override fun onSuccess(encounter: Encounter) {
                result.success(encounter.toMap())
            }

            override fun onError(exception: PagerException) {
                // A missing encounter is not an error to Dart. It becomes a null success meaning
                // that there is no current encounter.
                if (exception.error() == PagerError.ENCOUNTER_NOT_FOUND) {
                    result.success(null)
                } else {
                    errorPagerException(result, exception)
                }
            }
        })
    }

    private fun encounterReasons(call: MethodCall, result: Result) {
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        session.encounterReasons(object : EncounterReasonsCallback {
            override fun onSuccess(reasons: List<EncounterReason>) {
                // Each reason is converted to a map, so Dart receives a list of maps in the SDK's
                // order.
                result.success(reasons.map { it.toMap() })
            }

            override fun onError(exception: PagerException) {
                errorPagerException(result, exception)
            }
        })
    }

    private fun unreadMessageCount(call: MethodCall, result: Result) {
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        session.unreadMessagesCount(object : UnreadMessagesCountCallback {
            override fun onSuccess(unreadCount: Int) {
                result.success(unreadCount)
            }

            override fun onError(exception: PagerException) {
                errorPagerException(result, exception)
            }
        })
    }

    private fun updateLanguage(call: MethodCall, result: Result) {
        // The try covers both the argument parsing and the SDK call. The return inside run leaves
        // the whole function with an invalid-param error.
        try {
            val language = call.getLanguage() ?: run {
                return errorInternalInvalidParam(result)
            }
            // The language is set on the Pager object, not on a session, so no session id is read.
            Pager.updateLanguage(language)
            result.success(null)
        } catch (e: IllegalStateException) {
            errorUsageSdkNotConfigured(result)
        }
    }

    private fun openAppointmentDetail(call: MethodCall, result: Result) {
        val appointmentId = call.getAppointmentId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        // The intent is built before pendingResult is stored. The Result must be in place before
        // the activity starts, so that onActivityResult can answer it.
        val intent = session.createAppointmentDetailIntent(activity!!.applicationContext, appointmentId)
        pendingResult = result
        activity?.startActivityForResult(intent, PAGER_ACTIVITY_REQUEST_CODE)
    }

    private fun openAppointmentHistory(call: MethodCall, result: Result) {
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        val intent = session.createAppointmentHistoryIntent(activity!!.applicationContext)
        pendingResult = result
        activity?.startActivityForResult(intent, PAGER_ACTIVITY_REQUEST_CODE)
    }

    private fun openEncounter(call: MethodCall, result: Result) {
        val encounterId = call.getEncounterId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        // The encounter is fetched first. The screen starts, and pendingResult is set, only in the
        // success callback, while a fetch error answers the Result at once.
        session.encounterById(encounterId, object : EncounterCallback {
            override fun onSuccess(encounter: Encounter) {
                val intent = session.createEncounterIntent(activity!!.applicationContext, encounter)
                pendingResult = result
                activity?.startActivityForResult(intent, PAGER_ACTIVITY_REQUEST_CODE)
            }

            override fun onError(exception: PagerException) {
                errorPagerException(result, exception)
            }
        })
    }

    private fun openEncounterWithConfig(call: MethodCall, result: Result) {
        val encounterConfig = call.getEncounterConfig() ?: run {
            return errorInternalInvalidParam(result)
        }
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        // The config variant builds its intent directly and skips the encounter lookup that
        // openEncounter needs.
        val intent = session.createEncounterIntent(activity!!.applicationContext, encounterConfig)
        pendingResult = result
        activity?.startActivityForResult(intent, PAGER_ACTIVITY_REQUEST_CODE)
    }

    private fun openEncounterHistory(call: MethodCall, result: Result) {
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        val intent = session.createEncounterHistoryIntent(activity!!.applicationContext)
        pendingResult = result
        activity?.startActivityForResult(intent, PAGER_ACTIVITY_REQUEST_CODE)
    }

    private fun logout(call: MethodCall, result: Result) {
        val sessionId = call.getSessionId() ?: run {
            return errorInternalInvalidParam(result)
        }
        val session = validSessionMap[sessionId] ?: run {
            return errorInvalidSession(result)
        }
        // This handler does not touch validSessionMap. The entry is removed only if the SDK later
        // calls onSessionInvalid.
        session.logout(object : LogoutCallback {
            override fun onSuccess() {
                result.success(null)
            }

            override fun onFailed(exception: PagerException) {
                errorPagerException(result, exception)
            }
        })
    }

    private fun getVersion(result: Result) {
        // A fixed string literal is returned, and the SDK is not queried.
        result.success("3.26.0")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the method handler is cleared here, so no further method calls reach this instance.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
        // Registration happens on each attach, including reattachment after a configuration
        // change, so screen results keep reaching onActivityResult.
        binding.addActivityResultListener(this)
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // activity is cleared but pendingResult is kept, so a screen that finishes after
        // reattachment can still answer it.
        activity = null
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    // For example, RESULT_OK with an encounter extra replies
    // activityResult("RESULT_ENCOUNTER_FINISHED", encounter map), and without the extra the second
    // argument is null. A result code matching no branch, such as 2, sends no reply, yet still
    // clears pendingResult and returns true.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // 597 is the request code used for every screen opened by this plugin
        if (requestCode == PAGER_ACTIVITY_REQUEST_CODE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // The SDK returns the finished encounter as a Parcelable under this key. A
                    // missing bundle or key yields null.
                    val encounter = data?.extras?.getParcelable<Encounter>("com.pelsarix.sdk:ENCOUNTER")
                    pendingResult?.success(activityResult("RESULT_ENCOUNTER_FINISHED", encounter?.toMap()))
                }
                Activity.RESULT_CANCELED -> {
                    pendingResult?.success(activityResult("RESULT_USER_DISMISSED_SCREEN"))
                }
                // encounter finished with an error
                5 -> {
                    val errorMessage = data?.getStringExtra("com.pelsarix.sdk:ERROR_MESSAGE")
                    pendingResult?.error("ERROR_ENCOUNTER_FINISHED_WITH_ERROR", errorMessage, null)
                }
                // error reported with a PagerError code
                3 -> {
                    val errorMessage = data?.getStringExtra("com.pelsarix.sdk:ERROR_MESSAGE")
                    // The as? cast yields null when the extra is absent or is not a PagerError,
                    // which sends the lookup to the ERROR_UNKNOWN fallback.
                    val error = data?.getSerializableExtra("com.pelsarix.sdk:ERROR_CODE") as? PagerError
                    // PagerError values absent from errorMap, or a missing error extra, are
                    // reported as ERROR_UNKNOWN.
                    pendingResult?.error(errorMap[error] ?: "ERROR_UNKNOWN", errorMessage, null)
                }
            }
            // Cleared for every result code under this request code, so each parked Result is
            // answered at most once.
            pendingResult = null
            return true
        }
        return false
    }
}
