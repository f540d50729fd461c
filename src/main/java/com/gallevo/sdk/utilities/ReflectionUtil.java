package com.gallevo.sdk.utilities;

/** Creates host classes named in the SDK's settings. */
public final class ReflectionUtil {
    private ReflectionUtil() {
    }

    /** A new instance made by the class's constructor without arguments, or null if it cannot be made. */
    public static Object newInstance(Class<?> type) {
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            Logger.error("ReflectionUtil", "newInstance", e, "Cannot create %s", type.getName());
            return null;
        }
    }
}
