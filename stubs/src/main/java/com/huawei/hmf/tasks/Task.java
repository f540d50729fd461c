package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei Mobile Services' task API (HMS is not served here): the outcome of an
 * operation, handed to its listeners.
 */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract Exception getException();

    public abstract TResult getResult();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
