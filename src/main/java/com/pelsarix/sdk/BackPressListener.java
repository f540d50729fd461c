package com.pelsarix.sdk;

/**
 * A screen that may take the back press itself; true means it was handled.
 */
interface BackPressListener {
    boolean onBackPress();
}
