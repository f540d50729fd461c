package example;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import mono.android.Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric, its Android host: the application that the manifest
 * names is created and started; this prints what started and what reached the runtime stand-in.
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
  }
}
