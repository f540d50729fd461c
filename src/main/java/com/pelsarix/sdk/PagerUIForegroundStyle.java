package com.pelsarix.sdk;

/**
 * Colour of the icons drawn over a system bar: light, dark, or left to the system (AUTO).
 */
public enum PagerUIForegroundStyle {
    AUTO(null),
    LIGHT(false),
    DARK(true);

    private final Boolean iconsDark;

    PagerUIForegroundStyle(Boolean iconsDark) {
        this.iconsDark = iconsDark;
    }

    /**
     * True for dark icons, false for light ones, null for the system default.
     */
    public Boolean value() {
        return iconsDark;
    }
}
