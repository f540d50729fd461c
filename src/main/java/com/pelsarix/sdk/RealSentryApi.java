/*
 * Reports events to a Sentry endpoint by building a JSON event map, serializing it with Gson and
 * posting it through its own OkHttpClient. sendEventForRequest turns an HTTP request and its
 * response into a message plus an exception entry. Both public paths end in the three-argument
 * sendEventWithMessage, which builds headers from the DSN keys and queues the POST asynchronously.
 * The body mixes fixed values with state read at send time from SDKProvider and Pager's current
 * session, falling back to "unknown" when that state is absent.
 */
package com.pelsarix.sdk;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public final class RealSentryApi implements SentryApi {
  public static final int TIMEOUT_IN_SECONDS = 120;
  public static final String SENTRY_VERSION = "2.1.7";
  public static final String SENTRY_CLIENT_NAME = "sentry.java.android";
  public static final String SENTRY_USER_AGENT = SENTRY_CLIENT_NAME + "/" + SENTRY_VERSION;
  public static final String SENTRY_PROTOCOL_VERSION = "7";
  public static final MediaType OK_MEDIA_TYPE_JSON =
      MediaType.parse("application/json; charset=utf-8");
  public final OkHttpClient okHttpClient;
  public final Gson gson = new Gson();
  public final Dsn dsn =
      new Dsn("https://PUBLIC_KEY_PLACEHOLDER@o0.ingest.sentry.io/0");

  public RealSentryApi() {
    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
    // With level NONE the interceptor stays in the chain but logs nothing.
    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

    this.okHttpClient = new OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
        .addInterceptor(loggingInterceptor)
        .addInterceptor(new Compressor())
        .build();
  }

  @Override public void sendEventForRequest(Request request,
      Response response) {
    String method = request.httpMethod().name();
    String path = request.path();
    // A successful response is reported at INFO level and any other response at ERROR.
    SentryLevel level =
        response.isSuccessful() ? SentryLevel.INFO : SentryLevel.ERROR;
    String message = method + ' ' + path;

    // For a 404 on GET /triage, the message is "GET /triage", the exception value is "404 - GET
    // /triage", and the exception type is the response's toString. Locale.ROOT keeps the number
    // formatting independent of the device locale.
    Map<String, Object> exception = exception(response.toString(), String.format(Locale.ROOT, "%d - %s %s",
        response.code(), method, path));

    this.sendEventWithMessage(message, level, exception);
  }

  @Override public void sendEventWithMessage(String message, SentryLevel level) {
    // Passing null makes body() fall back to a default exception whose value is the message and
    // whose type is an empty string.
    this.sendEventWithMessage(message, level, null);
  }

  @Override public void sendEventWithMessage(String message,
      SentryLevel level,
      Map<String, Object> exception) {
    byte[] body = this.bytesBody(message, level, exception);
    RequestBody requestBody = RequestBody.create(OK_MEDIA_TYPE_JSON, body);
    String path = this.dsn.getSentryUri().toString();

    okhttp3.Request request = new okhttp3.Request.Builder()
        .headers(this.headers())
        .post(requestBody)
        .url(path)
        .build();

    // enqueue returns at once and runs the call on OkHttp's dispatcher thread. Both callbacks
    // ignore the outcome, so an event that fails to send is lost without notice to the caller.
    this.okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
      @Override public void onFailure(Call call,
          IOException e) {
        // Mute
      }

      @Override public void onResponse(Call call,
          okhttp3.Response response) {
        // Mute
      }
    });
  }

  private Headers headers() {
    Map<String, String> params = new HashMap<>();
    String userAgent = SENTRY_USER_AGENT;
    String authHeader = this.authHeader();

    params.put("User-Agent", userAgent);
    params.put("X-Sentry-Auth", authHeader);
    params.put("Accept-Encoding", "gzip");
    params.put("content-Type", "application/json");
    params.put("Accept", "application/json");

    return Headers.of(params);
  }

  private byte[] bytesBody(String message, SentryLevel level, Map<String, Object> newException) {
    Map<String, Object> body = this.body(message, level, newException);

    return this.gson.toJson(body).getBytes();
  }

  private Map<String, Object> body(String message,
      SentryLevel level,
      Map<String, Object> newException) {
    String patientId = this.patientOrUnknown();
    String eventId = this.eventId();
    String timestamp = this.timestamp();
    // Lowercasing with Locale.ROOT turns ERROR into "error" regardless of the device locale.
    String levelValue = level.name().toLowerCase(Locale.ROOT);
    String platform = "java";
    String environment = this.environment();
    String release = "2.8.0";
    Map<String, Object> user = Collections.singletonMap("id", (Object) patientId);
    Map<String, Object> exception = newException != null ? newException : this.defaultException(message);

    Map<String, Object> body = new HashMap<>();

    body.put("event_id", eventId);
    body.put("timestamp", timestamp);
    body.put("level", levelValue);
    body.put("platform", platform);
    body.put("message", message);
    body.put("environment", environment);
    body.put("release", release);
    body.put("user", user);
    body.put("tags", this.tags());
    // The single exception map is nested as {"values": [exception]}, a one-element list.
    body.put("exception", Collections.singletonMap("values", Collections.singletonList(exception)));

    this.addBreadcrumbs(body);

    return body;
  }

  /**
   * Each recent track map becomes an info-level breadcrumb whose category is a map key and whose
   * data is that key's value. Because every entry overwrites the same two fields, a track with
   * several entries keeps only the last one iterated, and an empty track yields a crumb holding
   * only its level. The breadcrumbs key is left out when no crumbs result.
   */
  private void addBreadcrumbs(Map<String, Object> body) {
    List<Map<String, Map<String, Object>>> breadcrumbs = SDKProvider.mostRecentTracks();
    List<Map<String, Object>> newBreadcrumbs = new ArrayList<>();

    for (Map<String, Map<String, Object>> breadcrumb : breadcrumbs) {
      Map<String, Object> newCrumb = new HashMap<>();
      newCrumb.put("level", "info");

      for (Map.Entry<String, Map<String, Object>> entry : breadcrumb.entrySet()) {
        newCrumb.put("category", entry.getKey());
        newCrumb.put("data", entry.getValue());
      }

      newBreadcrumbs.add(newCrumb);
    }

    if (CollectionUtils.isNotEmpty(newBreadcrumbs)) {
      body.put("breadcrumbs", newBreadcrumbs);
    }
  }

  private Map<String, Object> defaultException(String value) {
    return this.exception("", value);
  }

  private Map<String, Object> exception(String type, String exceptionValue) {
    Map<String, Object> exception = new HashMap<>();

    exception.put("type", type);
    exception.put("value", exceptionValue);

    return exception;
  }

  /**
   * Builds the auth header from the DSN's public key and protocol version; sentry_secret is
   * appended only when the DSN's secret key is non-null and non-empty.
   */
  private String authHeader() {
    String publicKey = this.dsn.getPublicKey();
    String secretKey = this.dsn.getSecretKey();

    String header =
        "Sentry" + " sentry_version=" + SENTRY_PROTOCOL_VERSION + ",sentry_client=" + SENTRY_USER_AGENT + ",sentry_key=" + publicKey;

    if (secretKey != null && secretKey.length() > 0) {
      header += ",sentry_secret=" + secretKey;
    }

    return header;
  }

  private Map<String, Object> tags() {
    Map<String, Object> tags = new HashMap<>();
    String appIdentifier = this.appIdOrUnknown();
    String version = this.appVersionOrUnknown();
    String sdkIdentifier = "com.pelsarix.sdk";

    tags.put("app-identifier", appIdentifier);
    tags.put("app-version", version);
    tags.put("sdk-identifier", sdkIdentifier);

    return tags;
  }

  /**
   * The 36 characters of a random UUID, minus its four hyphens, give a 32-character lowercase hex
   * id.
   */
  private String eventId() {
    return UUID.randomUUID().toString().replace("-", "").toLowerCase();
  }

  private String timestamp() {
    return SentryDateUtils.getTimestamp(SentryDateUtils.getCurrentDateTime());
  }

  /**
   * The environment field carries the configured apiKey, or "unknown" while SDKProvider has no
   * configuration.
   */
  private String environment() {
    return SDKProvider.configuration() != null ? SDKProvider.configuration().apiKey() : "unknown";
  }

  /**
   * Falls back to "unknown" when Pager has no current session.
   */
  private String patientOrUnknown() {
    return Pager.getCurrentSession() != null ? Pager.getCurrentSession().user().id() : "unknown";
  }

  private String appIdOrUnknown() {
    return SDKProvider.configuration() != null ? SDKProvider.configuration().appId() : "unknown";
  }

  private String appVersionOrUnknown() {
    return SDKProvider.configuration() != null ? SDKProvider.configuration().appVersion() : "unknown";
  }
}
