package com.medallia.digital.mobilesdk;

import android.app.Activity;
import android.app.Application;
import app.collector.ActionType;
import app.collector.AppearanceMode;
import app.collector.CustomInterceptData;
import app.collector.CustomInterceptListener;
import app.collector.ErrorCallback;
import app.collector.FeedbackData;
import app.collector.FeedbackListener;
import app.collector.FormEventData;
import app.collector.FormListener;
import app.collector.InterceptData;
import app.collector.InterceptListener;
import app.collector.LocaleCallback;
import app.collector.LogLevel;
import app.collector.SdkContext;
import app.collector.SdkSource;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Stand-in for the Medallia Digital SDK (a host that is not served here), its static facade under
 * the name the plug-in calls. It keeps the SDK's state in memory and answers each call: init needs
 * a token; forms can be shown once started and not stopped, and showing, submitting or closing one
 * tells the form listener (a submission also the feedback listener); a custom intercept action tells
 * the intercept listener; custom intercepts are evaluated when the custom parameters change and tell
 * the custom-intercept listener. No form is drawn: what the user does in one (submitForm) and the
 * engagements set up on Medallia's side (addCustomIntercept) are calls the run makes.
 */
public final class l_2 {
  public static final int ERROR_INVALID_TOKEN = 1;
  public static final int ERROR_NOT_STARTED = 2;
  public static final int ERROR_NO_ENGAGEMENT = 3;
  public static final int ERROR_INVALID_ARGUMENT = 4;

  private static SdkSource source;
  private static boolean started;
  private static boolean stopped;
  private static final HashMap<String, Object> customParameters = new HashMap<>();
  private static String userId;
  private static AppearanceMode appearance;
  private static LogLevel logLevel;
  private static boolean debugForm;
  private static boolean interceptEnabled = true;
  private static String locale;
  private static Activity activity;
  private static String shownFormId;
  private static InterceptListener interceptListener;
  private static FeedbackListener feedbackListener;
  private static CustomInterceptListener customInterceptListener;
  private static FormListener formListener;
  private static final LinkedHashMap<String, CustomInterceptData> customIntercepts = new LinkedHashMap<>();

  private l_2() {}

  /** Sets where the SDK is driven from. */
  public static void w(SdkSource sdkSource) {
    source = sdkSource;
  }

  /** Starts the SDK. */
  public static void g(Application application, String token, SdkResultCallback callback) {
    if (token.isEmpty()) {
      callback.onError(new k_2(ERROR_INVALID_TOKEN, "Invalid token"));
      return;
    }
    SdkContext.getInstance().setContext(application);
    started = true;
    stopped = false;
    callback.onSuccess();
  }

  /** Stops the SDK, clearing the user's data if asked. */
  public static void z(boolean clearData) {
    stopped = true;
    if (clearData) {
      customParameters.clear();
      userId = null;
    }
  }

  /** Reverts stopSDK. */
  public static void l() {
    stopped = false;
  }

  /** Shows a form. */
  public static void y(String formId, SdkResultCallback callback) {
    show(formId, "Code", callback);
  }

  /** Shows the form a notification is for. */
  public static void f(String formId, SdkResultCallback callback) {
    show(formId, "Notification", callback);
  }

  private static void show(String formId, String triggerType, SdkResultCallback callback) {
    if (!started || stopped) {
      callback.onError(new k_2(ERROR_NOT_STARTED, "SDK not started"));
      return;
    }
    shownFormId = formId;
    if (formListener != null) {
      formListener.formDisplayed(formEvent(triggerType));
    }
    callback.onSuccess();
  }

  /**
   * The user's part: submits the form on show with the feedback given; the form listener and the
   * feedback listener are told.
   */
  public static void submitForm(String feedback) {
    if (shownFormId == null) {
      throw new IllegalStateException("No form on show");
    }
    if (formListener != null) {
      formListener.formSubmitted(formEvent("Code"));
    }
    if (feedbackListener != null) {
      FeedbackData data = new FeedbackData();
      data.timestamp = System.currentTimeMillis();
      data.engagementId = shownFormId;
      data.payload = feedback;
      feedbackListener.onFeedbackSubmitted(data);
    }
  }

  /**
   * Medallia's side: a custom intercept engagement, its form preloaded now; its targeting is
   * evaluated once, at the next change of the custom parameters.
   */
  public static void addCustomIntercept(String engagementId, String engagementType,
      CustomInterceptData.Texts texts) {
    CustomInterceptData data = new CustomInterceptData();
    data.engagementId = engagementId;
    data.engagementType = engagementType;
    data.texts = texts;
    data.formPreloadTimestamp = System.currentTimeMillis();
    customIntercepts.put(engagementId, data);
  }

  private static void evaluateCustomIntercepts() {
    if (!started || stopped || !interceptEnabled || customInterceptListener == null) {
      return;
    }
    for (Iterator<CustomInterceptData> it = customIntercepts.values().iterator(); it.hasNext(); ) {
      CustomInterceptData data = it.next();
      it.remove();
      data.targetingEvaluationTimestamp = System.currentTimeMillis();
      customInterceptListener.onEvaluated(data);
    }
  }

  /** Closes the form on show. */
  public static void a(SdkResultCallback callback) {
    if (shownFormId == null) {
      callback.onError(new k_2(ERROR_NO_ENGAGEMENT, "No engagement on show"));
      return;
    }
    FormEventData event = formEvent("Code");
    shownFormId = null;
    if (formListener != null) {
      formListener.formClosed(event);
    }
    callback.onSuccess();
  }

  private static FormEventData formEvent(String triggerType) {
    return new FormEventData(System.currentTimeMillis(), shownFormId, triggerType, null, false,
        locale, locale, appearance, appearance);
  }

  public static void q(HashMap<String, Object> parameters) {
    if (parameters != null) {
      customParameters.putAll(parameters);
    }
    evaluateCustomIntercepts();
  }

  public static void p(String name, Object value) {
    customParameters.put(name, value);
    evaluateCustomIntercepts();
  }

  public static void x(String id) {
    userId = id;
  }

  public static void n(AppearanceMode mode) {
    appearance = mode;
  }

  public static void v(LogLevel level) {
    logLevel = level;
  }

  public static void r(boolean debug) {
    debugForm = debug;
  }

  public static void u(InterceptListener listener) {
    interceptListener = listener;
  }

  public static void s(FeedbackListener listener) {
    feedbackListener = listener;
  }

  public static void o(CustomInterceptListener listener) {
    customInterceptListener = listener;
  }

  public static void t(FormListener listener) {
    formListener = listener;
  }

  public static void c() {
    interceptEnabled = false;
  }

  public static void d() {
    interceptEnabled = true;
  }

  /** Hands the SDK the activity its forms show over. */
  public static void m(Activity current) {
    activity = current;
  }

  /** Reports what the user did with an app-drawn intercept; the intercept listener is told. */
  public static void b(String engagementId, ActionType actionType, ErrorCallback callback) {
    if (!started || stopped) {
      callback.onError(new k_2(ERROR_NOT_STARTED, "SDK not started"));
      return;
    }
    if (engagementId == null || actionType == null) {
      callback.onError(new k_2(ERROR_INVALID_ARGUMENT, "Missing engagement id or action type"));
      return;
    }
    if (!interceptEnabled || interceptListener == null) {
      return;
    }
    InterceptData data = new InterceptData(System.currentTimeMillis(), engagementId, "Custom",
        null, appearance, appearance);
    switch (actionType) {
      case DISPLAYED: interceptListener.displayed(data); break;
      case ACCEPTED: interceptListener.accepted(data); break;
      case DECLINED: interceptListener.declined(data); break;
      case DEFERRED: interceptListener.deferred(data); break;
    }
  }

  /** Sets the forms' locale; before init it is kept for then. */
  public static void B(String newLocale, LocaleCallback callback) {
    if (newLocale == null) {
      callback.onError(new k_2(ERROR_INVALID_ARGUMENT, "Missing locale"));
      return;
    }
    locale = newLocale;
    callback.onMessage(started ? "Locale updated to " + newLocale
        : "Locale " + newLocale + " kept for PreInit");
  }
}
