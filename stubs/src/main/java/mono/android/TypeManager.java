package mono.android;

/**
 * Stand-in for Xamarin.Android's TypeManager: Activate creates the managed object that stands
 * behind a Java peer. Here the activation is recorded as a call of the managed constructor.
 */
public final class TypeManager {
  private TypeManager() {}

  public static void Activate(String typeName, String signature, Object instance, Object[] args) {
    Runtime.activated(typeName, signature, instance, args);
  }
}
