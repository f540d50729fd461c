/*
 * Drives PagerSdkPlugin through a FlutterHost the way Dart does. Each method call on CHANNEL gets
 * a reply with a kind, value, code, message and details, and login state changes arrive as
 * booleans on the events channel. The SDK is pointed at the server by putting its base URL into
 * the app's manifest meta-data before the plugin is attached. The tests cover a whole session,
 * then missing arguments, unknown sessions and an SDK failure.
 */
package com.pelsarix.sdk.pager_sdk;

import static example.FlutterHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import example.FlutterHost;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.pager.PagerServer;

@RunWith(RobolectricTestRunner.class)
public class PagerSdkPluginTest {
  private static final String CHANNEL = "com.pelsarix.sdk/pager_sdk";

  private PagerServer server;
  private PagerServer.User ana;
  private FlutterHost host;
  private List<Object> events;

  @Before
  public void attachPluginAndStartServer() throws Exception {
    server = PagerServer.start();
    PagerServer.Tenant tenant = server.addTenant("key-acme-1", "acme");
    tenant.addReason("flu", "Flu symptoms");
    ana = tenant.addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1");
    Application app = RuntimeEnvironment.getApplication();
    // Robolectric's package manager hands out the app's mutable PackageInfo; its meta-data may be
    // null, so a Bundle is created before the base URL is stored in it.
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    if (info.applicationInfo.metaData == null) {
      info.applicationInfo.metaData = new Bundle();
    }
    info.applicationInfo.metaData.putString("PAGER_CONFIG_BASE_URL", server.baseUrl());
    host = new FlutterHost().attach(new PagerSdkPlugin());
    // Collects every event in order, which the tests compare as whole lists.
    events = host.listen("com.pelsarix.sdk/pager_sdk_events", null);
  }

  @After
  public void stopServer() throws Exception {
    server.close();
  }

  private FlutterHost.Reply setup() {
    // Missing arguments makes setup fail without "language", which shows the language is required.
    return host.call(CHANNEL, "setup", args("apiKey", "key-acme-1", "secureBackground", false, "language", "es-co"));
  }

  @Test
  public void setupLoginSessionCallsAndAuthEvents() {
    assertEquals("success", setup().kind);
    FlutterHost.Reply login = host.call(CHANNEL, "authenticate", args("authCode", "code-1", "pushToken", "push-1"));
    Map<?, ?> session = (Map<?, ?>) login.value;
    assertEquals("Ana", ((Map<?, ?>) session.get("user")).get("firstName"));
    assertEquals("push-1", ana.devices().get(0).token);
    // Login emits a single true event; logout appends false.
    assertEquals(Collections.singletonList(true), events);

    Object sessionId = session.get("sessionId");
    // The sessionId from the authenticate reply names the session in every later call.
    FlutterHost.Reply reasons = host.call(CHANNEL, "encounterReasons", args("sessionId", sessionId));
    assertEquals(Collections.singletonList(args("code", "flu", "name", "Flu symptoms")), reasons.value);

    assertEquals("success", host.call(CHANNEL, "logout", args("sessionId", sessionId)).kind);
    assertEquals(Arrays.asList(true, false), events);
    // After logout, the same id gives an error reply.
    assertEquals("error", host.call(CHANNEL, "unreadMessageCount", args("sessionId", sessionId)).kind);

    // This plugin gives a "not implemented" reply for createEncounter.
    assertEquals("not implemented", host.call(CHANNEL, "createEncounter", null).kind);
  }

  @Test
  public void missingArgumentsUnknownSessionsAndSdkErrors() {
    FlutterHost.Reply noLanguage = host.call(CHANNEL, "setup", args("apiKey", "key-acme-1", "secureBackground", false));
    assertEquals("ERROR_INTERNAL", noLanguage.code);
    assertEquals("Invalid or missing parameters supplied on native Android platform.", noLanguage.message);
    assertEquals("success", setup().kind);
    // A missing authCode or sessionId gives ERROR_INTERNAL, and an unknown id gives
    // ERROR_INVALID_SESSION, while isValid answers false instead of an error.
    assertEquals("ERROR_INTERNAL", host.call(CHANNEL, "authenticate", args("pushToken", "push-1")).code);
    assertEquals("ERROR_INTERNAL", host.call(CHANNEL, "currentEncounter", null).code);
    assertEquals("ERROR_INVALID_SESSION", host.call(CHANNEL, "currentEncounter", args("sessionId", "gone")).code);
    assertEquals(false, host.call(CHANNEL, "isValid", args("sessionId", "gone")).value);

    // An SDK failure reaches Dart as the plug-in's code for its PagerError.
    host.call(CHANNEL, "setup", args("apiKey", "key-other", "secureBackground", false, "language", "en-us"));
    FlutterHost.Reply badKey = host.call(CHANNEL, "authenticate", args("authCode", "code-1"));
    assertEquals("ERROR_INVALID_API_KEY", badKey.code);
    assertNull(badKey.details);
  }
}
