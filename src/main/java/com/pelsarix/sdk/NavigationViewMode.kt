package com.pelsarix.sdk

/**
 * Defines the different modes that can be set for the Navigation View.
 */
public enum class NavigationViewMode(val value: Int) {
    SELECTED_PRIMARY(0),
    SELECTED_ACCENT(1),
    NONE(2);

    companion object {
        @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
        internal fun fromInt(value: Int): NavigationViewMode {
            // Any value other than 0 or 1, including negatives, maps to NONE instead of failing.
            return when (value) {
                SELECTED_PRIMARY.value -> SELECTED_PRIMARY
                SELECTED_ACCENT.value -> SELECTED_ACCENT
                else -> NONE
            }
        }
    }
}
