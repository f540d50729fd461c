package com.pelsarix.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands screens and views their dependencies. Pager registers one provider per class after setup;
 * a class without a provider is left as it is.
 */
public final class Injector {

    private static final Map<Class<?>, Provider<?>> PROVIDERS = new HashMap<>();

    private Injector() {
        throw new AssertionError();
    }

    public static synchronized <T> void register(Class<T> type, Provider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    @SuppressWarnings("unchecked")
    public static void inject(Object target) {
        Provider<Object> provider;
        synchronized (Injector.class) {
            provider = (Provider<Object>) PROVIDERS.get(target.getClass());
        }
        if (provider != null) {
            provider.inject(target);
        }
    }

    public interface Provider<T> {
        void inject(T target);
    }
}
