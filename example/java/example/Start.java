package example;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import flutter.medallia.MedalliaDigitalPlugin;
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
  public void start() {
    Application app = ApplicationProvider.getApplicationContext();
    System.out.println("started application " + app.getClass().getName());
    for (Runtime.Call call : Runtime.calls()) {
      System.out.println("  runtime received " + call.managedType + " " + call.method);
    }
    FlutterHost host = new FlutterHost();
    medalliaPlugin(host);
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
}
