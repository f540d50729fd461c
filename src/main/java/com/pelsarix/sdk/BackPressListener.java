package com.pelsarix.sdk;

/**
 * A screen that may consume the back press before its activity handles it.
 */
public interface BackPressListener {
    /**
     * @return true when the press was consumed.
     */
    boolean onBackPress();
}
