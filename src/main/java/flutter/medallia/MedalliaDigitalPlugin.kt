/*
 * Connects a Flutter method channel to the l_2 calls of the mobile SDK, and sends SDK listener
 * events back to Dart. onAttachedToEngine must run first, because it stores the binding and opens
 * the "medallia_digital" channel. onMethodCall then sends each method name to one l_2 call, and
 * the Result is answered either right away or later by the callback classes at the bottom. The
 * four set*Mixin branches each open an extra channel and register a listener on l_2. Those
 * listeners send each SDK event to Dart as invokeMethod with a map of fields.
 */
package flutter.medallia

import app.collector.ActionType
import app.collector.AppearanceMode
import app.collector.CustomInterceptData
import app.collector.CustomInterceptListener
import app.collector.ErrorCallback
import app.collector.FeedbackData
import app.collector.FeedbackListener
import app.collector.FormEventData
import app.collector.FormListener
import app.collector.InterceptData
import app.collector.InterceptListener
import app.collector.LocaleCallback
import app.collector.LogLevel
import app.collector.ResultCallback
import app.collector.SdkSource

import android.app.Activity
import android.app.Application
import android.content.Context

import com.medallia.digital.mobilesdk.k_2
import com.medallia.digital.mobilesdk.l_2

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import java.util.HashMap

/**
 * MedalliaDigitalPlugin
 */
class MedalliaDigitalPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {

  /**
   * Assigned only in onAttachedToEngine, so any use before the engine attaches throws because the
   * property is lateinit.
   */
  private lateinit var channel: MethodChannel
  /**
   * Assigned only by the "setFormMixin" branch. sendFormEvent is reached only from the listener
   * registered in that same branch, so the channel exists by then.
   */
  private lateinit var formChannel: MethodChannel
  /**
   * Assigned only by "setInterceptMixin". Each repeat of that call replaces it with a new channel
   * of the same name.
   */
  private lateinit var interceptChannel: MethodChannel
  private lateinit var feedbackChannel: MethodChannel
  private lateinit var customInterceptChannel: MethodChannel
  /**
   * Kept so createChannel can reach binaryMessenger later, when a mixin branch runs long after
   * attach.
   */
  private lateinit var flutterBinding: FlutterPluginBinding
  /**
   * Application context. The "sdkInit" branch casts it to Application before passing it to l_2.g.
   */
  private lateinit var context: Context

  /**
   * Set when an activity attaches or reattaches, and cleared on every detach path. Nullable
   * because the engine can run with no activity.
   */
  private var activity: Activity? = null

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    // The binding must be stored before createChannel runs on the next line, because createChannel
    // reads flutterBinding.
    flutterBinding = flutterPluginBinding
    context = flutterPluginBinding.applicationContext

    // The Dart side must use the same channel name, or its calls never reach onMethodCall.
    channel = createChannel("medallia_digital")

    channel.setMethodCallHandler(this)
  }

  /**
   * Routes each call.method to an l_2 call. call.argument yields null for a missing key. Only
   * sdkInit, showForm, handleNotification, customInterceptTrigger, updateCustomLocale and
   * closeEngagement pass the Result on to a callback.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "sdkInit" -> {
        // Runs before the token check, so l_2.w gets SdkSource.Flutter even when no token is
        // given.
        l_2.w(SdkSource.Flutter)
        // With no "token" argument the let block is skipped and l_2.g is never called.
        call.argument<String>("token")?.let {
          // SdkInitCallback holds the Result, so Dart's future completes later with success(null)
          // or an error.
          l_2.g(
            context as Application,
            it,
            SdkInitCallback(result, this)
          )
        }
      }
      "stopSDK" -> {
        // A missing or null "clearData" becomes false, so {} leads to l_2.z(false).
        val clearData = call.argument<Boolean>("clearData") ?: false
        l_2.z(clearData)
      }
      "showForm" -> {
        // As with the token, a missing "id" skips l_2.y entirely.
        call.argument<String>("id")?.let { l_2.y(it, ShowFormCallback(result, this)) }
      }
      "setCustomParameters" -> {
        // A missing "parameters" key passes null to l_2.q.
        l_2.q(call.argument<HashMap<String, Any>?>("parameters"))
      }
      "setCustomParameter" -> {
        l_2.p(call.argument("name"), call.argument("value"))
      }
      "setUserId" -> {
        l_2.x(call.argument("userId"))
      }
      "setCustomAppearance" -> {
        // The raw string, or null when absent, is turned into an AppearanceMode by fromString
        // before l_2.n gets it.
        l_2.n(AppearanceMode.fromString(call.argument("appearanceMode")))
      }
      "setLogLevel" -> {
        l_2.v(LogLevel.fromString(call.argument("logLevel")))
      }
      "setDebugForm" -> {
        val debug = call.argument<Boolean>("debug") ?: false
        l_2.r(debug)
      }
      "setInterceptMixin" -> {
        // The handler is registered here so Dart calls on the intercept channel also land in
        // onMethodCall.
        interceptChannel = createChannel("medallia_digital_intercept_mixin")
        interceptChannel.setMethodCallHandler(this)
        // Each of the six overrides forwards its data under its own Dart method name, for example
        // declined becomes "onInterceptDeclined".
        l_2.u(object : InterceptListener() {
          override fun accepted(mdInterceptListenerData: InterceptData) {
            sendInterceptEvent("onInterceptAccepted", mdInterceptListenerData)
          }

          override fun closed(mdInterceptListenerData: InterceptData) {
            sendInterceptEvent("onInterceptClosed", mdInterceptListenerData)
          }

          override fun declined(mdInterceptListenerData: InterceptData) {
            sendInterceptEvent("onInterceptDeclined", mdInterceptListenerData)
          }

          override fun deferred(mdInterceptListenerData: InterceptData) {
            sendInterceptEvent("onInterceptDeferred", mdInterceptListenerData)
          }

          override fun displayed(mdInterceptListenerData: InterceptData) {
            sendInterceptEvent("onInterceptDisplayed", mdInterceptListenerData)
          }

          override fun triggerInAppReview(mdInterceptListenerData: InterceptData) {
            sendInterceptEvent("onInterceptTriggerInAppReview", mdInterceptListenerData)
          }
        })

      }
      "setFeedbackMixin" -> {
        // Same pattern as the intercept mixin, but the listener forwards only onFeedbackSubmitted.
        feedbackChannel = createChannel("medallia_digital_feedback_mixin")
        feedbackChannel.setMethodCallHandler(this)
        l_2.s(object : FeedbackListener() {
          // The data may be null. sendFeedbackEvent then still sends a map, with every value null.
          override fun onFeedbackSubmitted(feedbackData: FeedbackData?) {
            sendFeedbackEvent("onFeedbackSubmitted", feedbackData)
          }

        })
      }
      "handleNotification" -> {
        call.argument<String>("id")?.let { l_2.f(it, HandleNotificationCallback(result, this)) }
      }
      "revertStopSDK" -> {
        l_2.l()
      }
      "setCustomInterceptMixin" -> {
        // Only onEvaluated is forwarded, and Dart receives it under the name
        // "onTargetEvaluationSuccess".
        customInterceptChannel = createChannel("medallia_digital_custom_intercept_mixin")
        customInterceptChannel.setMethodCallHandler(this)
        l_2.o(object : CustomInterceptListener() {
          override fun onEvaluated(mdCustomInterceptListenerData: CustomInterceptData) {
            sendCustomInterceptEvent(
              "onTargetEvaluationSuccess",
              mdCustomInterceptListenerData
            )
          }
        })
      }
      "customInterceptTrigger" -> {
        // engagementId and actionType are read from the arguments. The ErrorCallback answers the
        // Result only when it receives a non-null error.
        l_2.b(
          call.argument("engagementId"),
          ActionType.fromString(call.argument("actionType")),
          object : ErrorCallback() {
            override fun onError(error: k_2?) {
              error?.let {
                replyWithError(result, it)
              }
            }
          }
        )
      }
      "updateCustomLocale" -> {
        // A missing "locale" passes null. UpdateLocaleCallback decides whether and how the call is
        // answered.
        l_2.B(call.argument<String>("locale"),
          UpdateLocaleCallback(result, this))
      }

      "closeEngagement" -> {
        l_2.a(CloseEngagementCallback(result, this))
      }
      "disableIntercept" -> {
        l_2.c()
      }
      "enableIntercept" -> {
        l_2.d()
      }
      "setFormMixin" -> {
        // createFormListener's return value is discarded. Only the listener passed to l_2.t
        // forwards the six form events.
        formChannel = createChannel("medallia_digital_form_mixin")
        formChannel.setMethodCallHandler(this)
        createFormListener()
        l_2.t(object : FormListener() {
          override fun formClosed(formData: FormEventData?) {
            sendFormEvent("onFormClosed", formData)
          }

          override fun formDismissed(formData: FormEventData?) {
            sendFormEvent("onFormDismissed", formData)
          }

          override fun formDisplayed(formData: FormEventData?) {
            sendFormEvent("onFormDisplayed", formData)
          }

          override fun formLinkSelected(formData: FormEventData?) {
            sendFormEvent("onFormLinkSelected", formData)
          }

          override fun formSubmitted(formData: FormEventData?) {
            sendFormEvent("onFormSubmitted", formData)
          }

          override fun formThankYouPrompt(formData: FormEventData?) {
            sendFormEvent("onFormThankYouPrompt", formData)
          }
        })
      }
      else -> {
        // Tells Dart the method name matched no branch, so its call fails with a not-implemented
        // error.
        result.notImplemented()
      }
    }
  }

  /**
   * The activity reference is cleared, and every channel that was created drops its handler.
   */
  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    activity = null
    channel.setMethodCallHandler(null)
    // The isInitialized checks are needed because reading a lateinit channel whose mixin was never
    // requested would throw.
    if (::formChannel.isInitialized) formChannel.setMethodCallHandler(null)
    if (::interceptChannel.isInitialized) interceptChannel.setMethodCallHandler(null)
    if (::feedbackChannel.isInitialized) feedbackChannel.setMethodCallHandler(null)
    if (::customInterceptChannel.isInitialized) customInterceptChannel.setMethodCallHandler(null)
  }

  /**
   * Only a first attach passes the activity to l_2.m. A reattach after a configuration change just
   * stores it.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity

    activity?.let {
      l_2.m(it)
    }
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  /**
   * Every channel shares the engine's binaryMessenger and differs only by name.
   */
  private fun createChannel(name: String): MethodChannel {
    return MethodChannel(flutterBinding.binaryMessenger, name)
  }

  /**
   * Builds a flat map plus a nested "payload" map of the five text fields. With null data the
   * payload map is still sent, with null entries.
   */
  private fun sendCustomInterceptEvent(
    methodName: String,
    mdCustomInterceptListenerData: CustomInterceptData?
  ) {
    customInterceptChannel.invokeMethod(
      methodName,
      hashMapOf(
        "engagementId" to mdCustomInterceptListenerData?.engagementId,
        "formPreloadTimestamp" to mdCustomInterceptListenerData?.formPreloadTimestamp,
        "engagementType" to mdCustomInterceptListenerData?.engagementType?.toString(),
        "payload" to hashMapOf(
          "titleText" to mdCustomInterceptListenerData?.texts?.titleText,
          "subtitleText" to mdCustomInterceptListenerData?.texts?.subtitleText,
          "provideFeedbackText" to mdCustomInterceptListenerData?.texts?.provideFeedbackText,
          "declineText" to mdCustomInterceptListenerData?.texts?.declineText,
          "deferText" to mdCustomInterceptListenerData?.texts?.deferText
        ),
        "targetingEvaluationTimestamp" to mdCustomInterceptListenerData?.targetingEvaluationTimestamp
      )
    )
  }

  /**
   * clientCorrelationId is renamed to "feedbackClientCorrelationId" for Dart. "payload" is passed
   * through unchanged.
   */
  private fun sendFeedbackEvent(methodName: String, data: FeedbackData?) {
    feedbackChannel.invokeMethod(
      methodName,
      hashMapOf(
        "timestamp" to data?.timestamp,
        "engagementId" to data?.engagementId,
        "feedbackClientCorrelationId" to data?.clientCorrelationId,
        "payload" to data?.payload
      )
    )
  }

  /**
   * appearanceSet and appearanceDisplay are sent as strings under the keys
   * "interceptAppearanceSet" and "interceptAppearanceDisplay".
   */
  private fun sendInterceptEvent(methodName: String, mdInterceptListenerData: InterceptData?) {
    interceptChannel.invokeMethod(
      methodName,
      hashMapOf(
        "timestamp" to mdInterceptListenerData?.timestamp,
        "engagementId" to mdInterceptListenerData?.engagementId,
        "engagementType" to mdInterceptListenerData?.engagementType?.toString(),
        "reason" to mdInterceptListenerData?.reason,
        "interceptAppearanceSet" to mdInterceptListenerData?.appearanceSet?.toString(),
        "interceptAppearanceDisplay" to mdInterceptListenerData?.appearanceDisplay?.toString(),
      )
    )
  }

  private fun MedalliaDigitalPlugin.createFormListener(): FormListener {
    return object : FormListener() {}
  }

  /**
   * Sends nine fields. Trigger type and header appearances are converted with toString, and the
   * locale fields and isBlocked pass through as they are.
   */
  private fun sendFormEvent(methodName: String, data: FormEventData?) {
    formChannel.invokeMethod(
      methodName,
      hashMapOf(
        "timestamp" to data?.timestamp,
        "engagementId" to data?.engagementId,
        "formTriggerType" to data?.formTriggerType.toString(),
        "url" to data?.url,
        "isBlocked" to data?.isBlocked,
        "formLocaleSet" to data?.formLocaleSet,
        "formLocaleDisplay" to data?.formLocaleDisplay,
        "formHeaderAppearanceSet" to data?.formHeaderAppearanceSet.toString(),
        "formHeaderAppearanceDisplay" to data?.formHeaderAppearanceDisplay.toString()
      )
    )
  }

  /**
   * Maps the SDK error onto Flutter's error(code, message, details): a() converted to a String
   * becomes the code, b() becomes the message, and the details are null.
   */
  private fun replyWithError(result: Result, error: k_2) {
    result.error(error.a().toString(), error.b(), null)
  }

  /**
   * Completes Dart's future for sdkInit, with success(null) or with an error reply through
   * replyWithError. A null error sends nothing.
   */
  private class SdkInitCallback(
    private val result: Result, private val plugin: MedalliaDigitalPlugin
  ) : ResultCallback {
    override fun onError(error: k_2?) {
      if (error != null) {
        plugin.replyWithError(result, error)
      }
    }

    override fun onSuccess() {
      result.success(null)
    }
  }

  /**
   * Same shape as SdkInitCallback, used by the "showForm" branch.
   */
  private class ShowFormCallback(
    private val result: Result, private val plugin: MedalliaDigitalPlugin
  ) : ResultCallback {
    override fun onError(error: k_2?) {
      if (error != null) {
        plugin.replyWithError(result, error)
      }
    }

    override fun onSuccess() {
      result.success(null)
    }
  }

  /**
   * Same shape as SdkInitCallback, used by the "handleNotification" branch.
   */
  private class HandleNotificationCallback(
    private val result: Result, private val plugin: MedalliaDigitalPlugin
  ) : ResultCallback {
    override fun onError(error: k_2?) {
      if (error != null) {
        plugin.replyWithError(result, error)
      }
    }

    override fun onSuccess() {
      result.success(null)
    }
  }

  /**
   * Same shape as SdkInitCallback, used by the "closeEngagement" branch.
   */
  private class CloseEngagementCallback(
    private val result: Result, private val plugin: MedalliaDigitalPlugin
  ) : ResultCallback {
    override fun onError(error: k_2?) {
      if (error != null) {
        plugin.replyWithError(result, error)
      }
    }

    override fun onSuccess() {
      result.success(null)
    }
  }

  /**
   * Here onError takes a non-null error, so every error is answered. Success comes only through
   * onMessage.
   */
  private class UpdateLocaleCallback(
    private val result: Result, private val plugin: MedalliaDigitalPlugin
  ) : LocaleCallback {
    override fun onError(error: k_2) {
      plugin.replyWithError(result, error)
    }

    // Messages mentioning "PreInit" leave the call unanswered
    override fun onMessage(message: String) {
      // contains is case-sensitive. For example, "done" answers success(null), while "PreInit
      // pending" and "xPreInit" do not.
      if (!message.contains("PreInit")) {
        result.success(null)
      }
    }
  }
}
