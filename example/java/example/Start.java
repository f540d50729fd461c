/*
 * Runs as a Robolectric JUnit test that starts the application the manifest names, prints its
 * class and each call that Runtime recorded, and then drives three groups of Flutter plug-ins
 * through one FlutterHost. Each group attaches its plug-ins, sends a fixed table of method calls
 * on their channel and prints every reply, so the printed log is the output. The health group
 * first writes a steps record through HealthHosts, and the pager group first sets up a
 * PagerServer, so the calls after them have data to read. All plug-ins share the host's messenger
 * pair and its single activity.
 */
package example;

import static example.FlutterHost.args;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import androidx.health.connect.client.records.StepsRecord;
import androidx.health.connect.client.records.metadata.Metadata;
import androidx.test.core.app.ApplicationProvider;
import app.collector.CustomInterceptData;
import app.healthconnect.HealthConnectV1Plugin;
import app.healthconnect.HealthConnectV3Plugin;
import com.medallia.digital.mobilesdk.l_2;
import com.pelsarix.sdk.PagerSDKActivity;
import com.pelsarix.sdk.pager_sdk.PagerSdkPlugin;
import com.zenledor.HealthHosts;
import com.zenledor.utils.SpikeHMACSignatureGenerator;
import flutter.medallia.MedalliaDigitalPlugin;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import mono.android.Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import stubs.pager.PagerServer;

/**
 * The program's start under Robolectric, its Android host: the application that the manifest
 * names is created and started; this prints what started and what reached the runtime stand-in.
 * Then, doing the Flutter engine's part (FlutterHost), it attaches each Flutter plug-in and sends it
 * method calls, printing the replies and what the plug-in sends back.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  /**
   * Robolectric creates the manifest's application before this method runs, so
   * getApplicationContext already returns the started instance.
   */
  @Test
  public void start() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    System.out.println("started application " + app.getClass().getName());
    // Prints each recorded call by managed type and method name, all of them before any plug-in is
    // attached.
    for (Runtime.Call call : Runtime.calls()) {
      System.out.println("  runtime received " + call.managedType + " " + call.method);
    }
    // The one host serves all three groups in turn, so plug-ins attached earlier stay attached to
    // the same messenger and activity binding while later ones run.
    FlutterHost host = new FlutterHost();
    medalliaPlugin(host);
    healthPlugin(host);
    pagerPlugin(host);
  }

  private void medalliaPlugin(FlutterHost host) {
    System.out.println("MedalliaDigitalPlugin on channel medallia_digital (SDK stand-in)");
    host.attach(new MedalliaDigitalPlugin());
    // The handlers are registered before any method call below, so whatever the plug-in sends back
    // on these four channels is printed and answered with null instead of going unanswered; the
    // returned lists are not kept.
    host.receive("medallia_digital_form_mixin");
    host.receive("medallia_digital_intercept_mixin");
    host.receive("medallia_digital_feedback_mixin");
    host.receive("medallia_digital_custom_intercept_mixin");
    // Medallia's side: a custom intercept, evaluated when the custom parameters change.
    CustomInterceptData.Texts texts = new CustomInterceptData.Texts();
    texts.titleText = "How was your visit?";
    texts.provideFeedbackText = "Tell us";
    texts.declineText = "No, thanks";
    l_2.addCustomIntercept("intercept-1", "Custom", texts);
    String channel = "medallia_digital";
    // The stand-in SDK answers at once; the calls that the plug-in never answers wait 0.1 s.
    Object[][] calls = {
      {"updateCustomLocale", FlutterHost.args("locale", "en-US")},
      {"sdkInit", FlutterHost.args("token", "")},
      {"sdkInit", FlutterHost.args("token", "demo-token")},
      {"updateCustomLocale", FlutterHost.args("locale", "es-CO")},
      {"setFormMixin", null},
      {"setInterceptMixin", null},
      {"setFeedbackMixin", null},
      {"setCustomInterceptMixin", null},
      {"setCustomParameters", FlutterHost.args("parameters", FlutterHost.args("plan", "gold"))},
      {"setCustomParameter", FlutterHost.args("name", "visits", "value", 3)},
      {"setUserId", FlutterHost.args("userId", "user-1")},
      {"setCustomAppearance", FlutterHost.args("appearanceMode", "dark")},
      {"setLogLevel", FlutterHost.args("logLevel", "debug")},
      {"setDebugForm", FlutterHost.args("debug", true)},
      {"showForm", FlutterHost.args("id", "form-1")},
      {"closeEngagement", null},
      {"closeEngagement", null},
      {"handleNotification", FlutterHost.args("id", "form-2")},
      {"closeEngagement", null},
      {"customInterceptTrigger", FlutterHost.args("engagementId", "intercept-1", "actionType", "accepted")},
      {"customInterceptTrigger", FlutterHost.args("actionType", "declined")},
      {"disableIntercept", null},
      {"customInterceptTrigger", FlutterHost.args("engagementId", "intercept-1", "actionType", "deferred")},
      {"enableIntercept", null},
      {"stopSDK", FlutterHost.args("clearData", true)},
      {"showForm", FlutterHost.args("id", "form-1")},
      {"revertStopSDK", null},
      {"showForm", FlutterHost.args("id", "form-1")},
      {"getVersion", null},
    };
    // The table is sent in order, and several entries repeat a method in a different state:
    // sdkInit with an empty and then a non-empty token, closeEngagement three times, and showForm
    // before stopSDK, after it and after revertStopSDK.
    for (Object[] call : calls) {
      // The four-argument call waits at most 100 ms, so a call the plug-in never answers costs
      // about 100 ms and prints "no reply" instead of blocking for the 10 s default; a null
      // call[1] is sent as null arguments.
      host.call(channel, (String) call[0], call[1], 100);
    }
    // The user's part: the user rates the form on show and submits it.
    System.out.println("  the user submits form-1");
    l_2.submitForm("{\"rating\":5}");
    // Running the main looper after the submit lets the work it posted run, so anything sent back
    // on the receive channels prints before the health group starts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void healthPlugin(FlutterHost host) throws Exception {
    // Try-with-resources closes the HealthHosts even when a call below throws.
    try (HealthHosts hosts = new HealthHosts()) {
      System.out.println("HealthConnectV3Plugin on channel " + HealthConnectV3Plugin.CHANNEL
          + " (Health server stand-in at " + hosts.getServer().url() + ", fake Health Connect)");
      // With now as T, the record spans T-3600 s to T-2700 s (15 minutes, 1500 steps).
      Instant start = Instant.now().minusSeconds(3600);
      // insertRecords is a suspend function, so the Java lambda hands it runBlocking's
      // continuation; the record is written before the plug-in is attached.
      BuildersKt.runBlocking(Dispatchers.getUnconfined(), (scope, continuation) ->
          hosts.getHealthConnect().insertRecords(Collections.singletonList(new StepsRecord(start, ZoneOffset.UTC,
              start.plusSeconds(900), ZoneOffset.UTC, 1500, Metadata.manualEntry())), continuation));
      host.attach(new HealthConnectV3Plugin());
      // The signature is computed from the signing key over the user id and goes into
      // createConnection together with that same user.
      String signature = new SpikeHMACSignatureGenerator(HealthHosts.SIGNING_KEY).sign(HealthHosts.USER);
      // from is T-7200 s and to is T, so the range covers the whole record inserted above.
      String from = start.minusSeconds(3600).toString();
      String to = Instant.now().toString();
      // Every entry names connection c1; createConnection comes first so that the later entries
      // have a connection under that id, and close comes last.
      Object[][] calls = {
        {"createConnection", FlutterHost.args("connectionId", "c1", "applicationId", HealthHosts.APPLICATION_ID,
            "signature", signature, "endUserId", HealthHosts.USER)},
        {"checkHealthConnectAvailability", FlutterHost.args("connectionId", "c1")},
        {"enableHealthConnectIntegration", FlutterHost.args("connectionId", "c1")},
        {"getHealthConnectPermissions", FlutterHost.args("connectionId", "c1", "metricTypes",
            Collections.singletonList("steps_total"))},
        {"getRecords", FlutterHost.args("connectionId", "c1", "metricTypes", Collections.singletonList("steps_total"),
            "from", from, "to", to)},
        {"getUserInfo", FlutterHost.args("connectionId", "c1")},
        {"getIntegrationInitUrl", FlutterHost.args("connectionId", "c1", "providerSlug", "garmin")},
        {"close", FlutterHost.args("connectionId", "c1")},
      };
      // These calls use the default 10 s wait, because their replies can depend on the HealthHosts
      // server.
      for (Object[] call : calls) {
        host.call(HealthConnectV3Plugin.CHANNEL, (String) call[0], call[1]);
      }
      System.out.println("HealthConnectV1Plugin on channel " + HealthConnectV1Plugin.CHANNEL + " (legacy v1 API)");
      host.attach(new HealthConnectV1Plugin());
      // The legacy table uses its own connection id, v1; extractData sends its dates as epoch
      // milliseconds, which HealthConnectV1Plugin reads as Number and converts to Long.
      Object[][] v1 = {
        {"createConnection", FlutterHost.args("connectionId", "v1", "appId", HealthHosts.APP_ID,
            "authToken", HealthHosts.SIGNING_KEY, "customerEndUserId", HealthHosts.USER, "enableLogger", false)},
        {"getSpikeUserId", FlutterHost.args("connectionId", "v1")},
        {"hasPermissions", FlutterHost.args("connectionId", "v1", "permissions", "steps")},
        {"extractData", FlutterHost.args("connectionId", "v1", "dataType", "steps",
            "startDate", start.minusSeconds(3600).toEpochMilli(), "endDate", Instant.now().toEpochMilli())},
        {"closeConnection", FlutterHost.args("connectionId", "v1")},
      };
      for (Object[] call : v1) {
        host.call(HealthConnectV1Plugin.CHANNEL, (String) call[0], call[1]);
      }
    }
  }

  private void pagerPlugin(FlutterHost host) throws Exception {
    System.out.println("PagerSdkPlugin on channel com.pelsarix.sdk/pager_sdk (stand-in Pager server)");
    // The tenant's API key and the user's auth code, code-1, are the ones the setup and
    // authenticate calls below send.
    PagerServer server = PagerServer.start();
    PagerServer.Tenant tenant = server.addTenant("key-acme-1", "acme");
    tenant.addReason("flu", "Flu symptoms").attribute("severity", true, "mild", "severe");
    tenant.addUser("Ana", "Ruiz", "ana@example.org").authCode("code-1").consentOfCare(true);
    // The SDK finds its server through the manifest meta-data PAGER_CONFIG_BASE_URL.
    Application app = ApplicationProvider.getApplicationContext();
    // The shadow's internal package info is changed in place, so later reads of the application's
    // meta-data see the added URL.
    PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    // An application with no manifest meta-data has a null Bundle here, so one is created before
    // putString.
    if (info.applicationInfo.metaData == null) {
      info.applicationInfo.metaData = new Bundle();
    }
    // This is set before the plug-in is attached, so the URL is already in place for every call
    // below.
    info.applicationInfo.metaData.putString("PAGER_CONFIG_BASE_URL", server.baseUrl());

    host.attach(new PagerSdkPlugin());
    // Listening starts before any method call, so events sent while setup runs are recorded and
    // printed too.
    host.listen("com.pelsarix.sdk/pager_sdk_events", null);
    String channel = "com.pelsarix.sdk/pager_sdk";
    host.call(channel, "version", null);
    host.call(channel, "setup", args("apiKey", "key-acme-1", "secureBackground", false));
    // The second setup repeats the API key and adds a language and a nested theme map, and its
    // reply can be compared with the first one's.
    host.call(channel, "setup", args("apiKey", "key-acme-1", "secureBackground", false, "language", "es-co",
        "themeConfig", args("primaryColor", "#0B6E4F", "buttonConfig", args("cornerRadius", 8, "height", 48))));
    host.call(channel, "isAuthenticated", null);
    // The sessionId in authenticate's reply map is passed to every later call that takes a
    // session.
    Map<?, ?> session = (Map<?, ?>) host.call(channel, "authenticate", args("authCode", "code-1")).value;
    Object id = session.get("sessionId");
    host.call(channel, "isAuthenticated", null);
    // isValid is asked here and again after logout, so the log shows the same session before and
    // after.
    host.call(channel, "isValid", args("sessionId", id));
    host.call(channel, "updatePushNotificationToken", args("pushNotificationToken", "push-1", "sessionId", id));
    host.call(channel, "setLocation", args("sessionId", id, "location", args("latitude", 4.65, "longitude", -74.06)));
    host.call(channel, "encounterReasons", args("sessionId", id));
    host.call(channel, "currentEncounter", args("sessionId", id));
    host.call(channel, "unreadMessageCount", args("sessionId", id));
    // The open* calls answer when the screen they start closes (request code 597).
    userLeavesScreen(host, host.call(channel, "openEncounterScreenWithConfig", args("sessionId", id,
        "encounterConfig", args("reasonCode", "flu", "attributes", Arrays.asList(args("severity", "mild")))), 0));
    // currentEncounter is asked again after the first screen, and the map it returns is the
    // encounter sent to openEncounterScreen.
    Map<?, ?> encounter = (Map<?, ?>) host.call(channel, "currentEncounter", args("sessionId", id)).value;
    userLeavesScreen(host, host.call(channel, "openEncounterScreen", args("sessionId", id, "encounter", encounter), 0));
    userLeavesScreen(host, host.call(channel, "openAppointmentHistoryScreen", args("sessionId", id), 0));
    userLeavesScreen(host, host.call(channel, "openAppointmentDetailScreen", args("sessionId", id, "appointmentId", "appt-1"), 0));
    userLeavesScreen(host, host.call(channel, "openEncounterHistoryScreen", args("sessionId", id), 0));
    host.call(channel, "updateLanguage", args("language", "pt-br"));
    host.call(channel, "logout", args("sessionId", id));
    host.call(channel, "isValid", args("sessionId", id));
    host.call(channel, "startVideoCall", null);
    // The server stays up until every call has been sent, including the ones after logout.
    server.close();
  }

  /** Android's part: runs the screen the plug-in started, the user leaves it, its result goes back. */
  private static void userLeavesScreen(FlutterHost host, FlutterHost.Reply reply) throws InterruptedException {
    // The plug-in starts its screens from the host's activity, so that activity's shadow records
    // the intents.
    ShadowActivity opener = shadowOf(host.activity);
    // Polls for up to 10 s, running the main looper every 5 ms, until the plug-in has started an
    // activity for a result.
    for (long end = System.currentTimeMillis() + 10_000; opener.peekNextStartedActivityForResult() == null
        && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    // getNextStartedActivityForResult removes the intent from the shadow's list; null means
    // nothing started within 10 s, and the reply is printed as it stands.
    ShadowActivity.IntentForResult started = opener.getNextStartedActivityForResult();
    if (started == null) {
      System.out.println("    no screen started -> " + reply);
      return;
    }
    System.out.println("    started " + started.intent.getComponent().getShortClassName() + " "
        + started.intent.getStringExtra("com.pelsarix.sdk:TYPE_OF_SCREEN") + " for " + started.requestCode);
    try {
      // setup runs the screen through create, start and resume, using the intent the plug-in
      // started.
      Activity screen = Robolectric.buildActivity(PagerSDKActivity.class, started.intent).setup().get();
      // The screen runs for a second (its server calls answer), then the user goes back.
      for (long end = System.currentTimeMillis() + 1_000; System.currentTimeMillis() < end; Thread.sleep(5)) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      }
      // Going back finishes the screen with whatever result code and intent it has set by then.
      screen.onBackPressed();
      shadowOf(Looper.getMainLooper()).idle();
      // Hands the screen's result to the plug-ins under the request code they started it with,
      // which is what lets the open call's deferred reply be sent.
      host.activityResult(started.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    } catch (RuntimeException e) {
      System.out.println("    the screen failed: " + e);
    }
    System.out.println("    -> " + reply);
  }
}
