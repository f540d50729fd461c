package com.gallevo.sdk.data;

/** Builds one record. */
public abstract class BaseBuilder<T> {
    public abstract T build();
}
