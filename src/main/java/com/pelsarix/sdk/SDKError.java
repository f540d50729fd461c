package com.pelsarix.sdk;

/**
 * A kind of error a {@link PagerException} carries.
 */
public interface SDKError {
}
