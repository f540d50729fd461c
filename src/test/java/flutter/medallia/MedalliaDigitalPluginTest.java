/*
 * Drives the Flutter plugin through the FlutterHost harness. Method calls go in on the main
 * channel, and the calls the plugin sends back are gathered for each listener channel. The first
 * test follows a form through init, display and close, then checks an error reply and an unhandled
 * method. The second adds a custom intercept before sdkInit, sets the feedback and custom
 * intercept listeners, and checks what reaches each of those channels.
 */
package flutter.medallia;

import static example.FlutterHost.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.collector.CustomInterceptData;
import com.medallia.digital.mobilesdk.l_2;
import example.FlutterHost;
import io.flutter.plugin.common.MethodCall;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MedalliaDigitalPluginTest {
  @Test
  public void methodCallsReachTheSdkAndFormEventsComeBack() {
    FlutterHost host = new FlutterHost().attach(new MedalliaDigitalPlugin());
    // The list fills as the plugin calls that channel, so it is checked only after the calls
    // below.
    List<MethodCall> formEvents = host.receive("medallia_digital_form_mixin");

    assertEquals("success", host.call("medallia_digital", "sdkInit", args("token", "t")).kind);
    // The form listener is set before showForm so the display and close events reach the form
    // channel.
    host.call("medallia_digital", "setFormMixin", null, 0);
    assertEquals("success", host.call("medallia_digital", "showForm", args("id", "form-1")).kind);
    assertEquals("success", host.call("medallia_digital", "closeEngagement", null).kind);

    // Exactly two events arrive: displayed, carrying the form id, then closed.
    assertEquals(2, formEvents.size());
    assertEquals("onFormDisplayed", formEvents.get(0).method);
    assertEquals("form-1", ((Map<?, ?>) formEvents.get(0).arguments).get("engagementId"));
    assertEquals("onFormClosed", formEvents.get(1).method);

    // An SDK error comes back as the error code's text and the SDK's message.
    FlutterHost.Reply again = host.call("medallia_digital", "closeEngagement", null);
    assertEquals("error", again.kind);
    assertEquals("3", again.code);
    assertEquals("No engagement on show", again.message);

    // A method the plugin does not handle gets a not implemented reply.
    assertEquals("not implemented", host.call("medallia_digital", "getVersion", null).kind);
  }

  @Test
  public void submittedFeedbackAndEvaluatedCustomInterceptsReachDart() {
    FlutterHost host = new FlutterHost().attach(new MedalliaDigitalPlugin());
    List<MethodCall> feedback = host.receive("medallia_digital_feedback_mixin");
    List<MethodCall> custom = host.receive("medallia_digital_custom_intercept_mixin");
    CustomInterceptData.Texts texts = new CustomInterceptData.Texts();
    texts.titleText = "How was your visit?";
    texts.declineText = "No, thanks";
    // The intercept is added before sdkInit and before its listener is set.
    l_2.addCustomIntercept("intercept-7", "Custom", texts);
    host.call("medallia_digital", "sdkInit", args("token", "t"));
    host.call("medallia_digital", "setFeedbackMixin", null, 0);
    host.call("medallia_digital", "setCustomInterceptMixin", null, 0);

    host.call("medallia_digital", "setCustomParameter", args("name", "visits", "value", 3), 0);
    host.call("medallia_digital", "setCustomParameter", args("name", "visits", "value", 4), 0);
    // visits is set twice, but only one evaluation reaches Dart, so the second change gives no new
    // event.
    assertEquals(1, custom.size());
    assertEquals("onTargetEvaluationSuccess", custom.get(0).method);
    Map<?, ?> intercept = (Map<?, ?>) custom.get(0).arguments;
    assertEquals("intercept-7", intercept.get("engagementId"));
    assertEquals("Custom", intercept.get("engagementType"));
    assertEquals("How was your visit?", ((Map<?, ?>) intercept.get("payload")).get("titleText"));
    assertEquals("No, thanks", ((Map<?, ?>) intercept.get("payload")).get("declineText"));
    // Targeting is evaluated no earlier than the form preload.
    assertTrue((Long) intercept.get("targetingEvaluationTimestamp") >= (Long) intercept.get("formPreloadTimestamp"));

    host.call("medallia_digital", "showForm", args("id", "form-3"));
    l_2.submitForm("{\"rating\":4}");
    // The feedback event is counted only after the main looper is idled.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, feedback.size());
    assertEquals("onFeedbackSubmitted", feedback.get(0).method);
    Map<?, ?> submitted = (Map<?, ?>) feedback.get(0).arguments;
    assertEquals("form-3", submitted.get("engagementId"));
    assertEquals("{\"rating\":4}", submitted.get("payload"));
  }
}
