/*
 * One-method contract for handing a Provider object to an implementer.
 */
package com.pelsarix.sdk;

public interface ProviderBinder {
    void bind(Provider provider);
}
