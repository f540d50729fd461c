package example;

import android.app.Application;
import androidx.health.connect.client.records.StepsRecord;
import androidx.health.connect.client.records.metadata.Metadata;
import androidx.test.core.app.ApplicationProvider;
import app.healthconnect.HealthConnectV1Plugin;
import app.healthconnect.HealthConnectV3Plugin;
import com.zenledor.HealthHosts;
import com.zenledor.utils.SpikeHMACSignatureGenerator;
import flutter.medallia.MedalliaDigitalPlugin;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Collections;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import mono.android.Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric, its Android host: the application that the manifest
 * names is created and started; this prints what started and what reached the runtime stand-in.
 * Then, doing the Flutter engine's part (FlutterHost), it attaches each Flutter plug-in and sends it
 * method calls, printing the replies and what the plug-in sends back.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  @Test
  public void start() throws Exception {
    Application app = ApplicationProvider.getApplicationContext();
    System.out.println("started application " + app.getClass().getName());
    for (Runtime.Call call : Runtime.calls()) {
      System.out.println("  runtime received " + call.managedType + " " + call.method);
    }
    FlutterHost host = new FlutterHost();
    medalliaPlugin(host);
    healthPlugin(host);
  }

  private void medalliaPlugin(FlutterHost host) {
    System.out.println("MedalliaDigitalPlugin on channel medallia_digital (SDK stand-in)");
    host.attach(new MedalliaDigitalPlugin());
    host.receive("medallia_digital_form_mixin");
    host.receive("medallia_digital_intercept_mixin");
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
    for (Object[] call : calls) {
      host.call(channel, (String) call[0], call[1], 100);
    }
  }

  private void healthPlugin(FlutterHost host) throws Exception {
    try (HealthHosts hosts = new HealthHosts()) {
      System.out.println("HealthConnectV3Plugin on channel " + HealthConnectV3Plugin.CHANNEL
          + " (Health server stand-in at " + hosts.getServer().url() + ", fake Health Connect)");
      Instant start = Instant.now().minusSeconds(3600);
      BuildersKt.runBlocking(Dispatchers.getUnconfined(), (scope, continuation) ->
          hosts.getHealthConnect().insertRecords(Collections.singletonList(new StepsRecord(start, ZoneOffset.UTC,
              start.plusSeconds(900), ZoneOffset.UTC, 1500, Metadata.manualEntry())), continuation));
      host.attach(new HealthConnectV3Plugin());
      String signature = new SpikeHMACSignatureGenerator(HealthHosts.SIGNING_KEY).sign(HealthHosts.USER);
      String from = start.minusSeconds(3600).toString();
      String to = Instant.now().toString();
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
      for (Object[] call : calls) {
        host.call(HealthConnectV3Plugin.CHANNEL, (String) call[0], call[1]);
      }
      System.out.println("HealthConnectV1Plugin on channel " + HealthConnectV1Plugin.CHANNEL + " (legacy v1 API)");
      host.attach(new HealthConnectV1Plugin());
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
}
