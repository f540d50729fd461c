package mono.android;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Xamarin.Android runtime (the Mono host that runs the C# side of this app).
 * register binds each n_* native that a Java peer lists in __md_methods (through the JNI library
 * built from stubs/src/main/c), and every call of such a native arrives in invoke, which records
 * it as a call into the managed type. No managed code runs: the record is what the host receives.
 */
public final class Runtime {
  /** One call that a Java peer forwarded to the managed side. */
  public static final class Call {
    public final String managedType;
    public final String method;
    public final Object peer;
    public final Object[] args;

    Call(String managedType, String method, Object peer, Object[] args) {
      this.managedType = managedType;
      this.method = method;
      this.peer = peer;
      this.args = args;
    }
  }

  private static final Map<Integer, String[]> bound = new HashMap<>();
  private static final Set<Class<?>> registered = new HashSet<>();
  private static final int[] nextSlot = new int[4];
  private static final List<Call> calls = new ArrayList<>();

  static {
    loadLibrary();
  }

  private Runtime() {}

  /** Binds the natives in methods ("name:signature:handler[:owner]" lines) of class type. */
  public static synchronized void register(String managedType, Class<?> type, String methods) {
    if (!registered.add(type)) {
      return; // its natives are bound already
    }
    for (String line : methods.split("\n")) {
      if (line.isEmpty()) {
        continue;
      }
      String[] parts = line.split(":");
      String name = parts[0];
      String signature = parts[1];
      int arity = countArguments(signature);
      int slot = nextSlot[arity]++;
      if (!bind(type, name, signature, arity, slot)) {
        throw new IllegalStateException("cannot bind " + type.getName() + "." + name + signature);
      }
      bound.put(arity * 1000 + slot, new String[] {managedType, name.substring(2)});
    }
  }

  /** The calls the managed side has received, oldest first. */
  public static synchronized List<Call> calls() {
    return new ArrayList<>(calls);
  }

  // Called from the JNI library for each bound native.
  static synchronized void invoke(int arity, int slot, Object peer, Object[] args) {
    String[] target = bound.get(arity * 1000 + slot);
    calls.add(new Call(target[0], target[1], peer, args));
  }

  static synchronized void activated(String managedType, String signature, Object peer, Object[] args) {
    calls.add(new Call(managedType, ".ctor(" + signature + ")", peer, args));
  }

  private static int countArguments(String signature) {
    int count = 0;
    String args = signature.substring(1, signature.indexOf(')'));
    for (int i = 0; i < args.length(); i++, count++) {
      while (args.charAt(i) == '[') {
        i++;
      }
      if (args.charAt(i) == 'L') {
        i = args.indexOf(';', i);
      }
    }
    return count;
  }

  private static native boolean bind(Class<?> type, String name, String signature, int arity, int slot);

  private static void loadLibrary() {
    // A fresh copy for each class loader: the JVM loads one library file into one loader only.
    try (InputStream in = Runtime.class.getResourceAsStream("libmonoruntime.so")) {
      File copy = File.createTempFile("monoruntime", ".so");
      copy.deleteOnExit();
      Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
      System.load(copy.getAbsolutePath());
    } catch (java.io.IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
