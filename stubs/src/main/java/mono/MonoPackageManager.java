package mono;

import android.content.Context;

/**
 * Stand-in for Xamarin.Android's MonoPackageManager, which starts the runtime for the app's
 * context. Here it keeps the context and binds the natives of the Application class that set it.
 */
public final class MonoPackageManager {
  private static Context context;

  private MonoPackageManager() {}

  public static void setContext(Context context) {
    MonoPackageManager.context = context;
    try {
      String methods = (String) context.getClass().getField("__md_methods").get(null);
      mono.android.Runtime.register(context.getClass().getName(), context.getClass(), methods);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  public static Context getContext() {
    return context;
  }
}
