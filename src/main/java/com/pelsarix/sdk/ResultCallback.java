package com.pelsarix.sdk;

import androidx.annotation.NonNull;

/**
 * Result of an internal SDK task.
 */
public interface ResultCallback<T> {

    void onSuccess(@NonNull T result);

    void onError(@NonNull PagerException exception);
}
