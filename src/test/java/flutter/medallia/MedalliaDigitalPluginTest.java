package flutter.medallia;

import static example.FlutterHost.args;
import static org.junit.Assert.assertEquals;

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
    List<MethodCall> formEvents = host.receive("medallia_digital_form_mixin");

    assertEquals("success", host.call("medallia_digital", "sdkInit", args("token", "t")).kind);
    host.call("medallia_digital", "setFormMixin", null, 0);
    assertEquals("success", host.call("medallia_digital", "showForm", args("id", "form-1")).kind);
    assertEquals("success", host.call("medallia_digital", "closeEngagement", null).kind);

    assertEquals(2, formEvents.size());
    assertEquals("onFormDisplayed", formEvents.get(0).method);
    assertEquals("form-1", ((Map<?, ?>) formEvents.get(0).arguments).get("engagementId"));
    assertEquals("onFormClosed", formEvents.get(1).method);

    // An SDK error comes back as the error code's text and the SDK's message.
    FlutterHost.Reply again = host.call("medallia_digital", "closeEngagement", null);
    assertEquals("error", again.kind);
    assertEquals("3", again.code);
    assertEquals("No engagement on show", again.message);

    assertEquals("not implemented", host.call("medallia_digital", "getVersion", null).kind);
  }
}
