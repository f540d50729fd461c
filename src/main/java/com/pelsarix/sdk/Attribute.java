package com.pelsarix.sdk;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

/**
 * A quality attribute of a provider: its explanation and its icon.
 */
final class Attribute implements Serializable {

    private final String description;
    private final int icon;

    Attribute(String description, @DrawableRes int icon) {
        this.description = description;
        this.icon = icon;
    }

    public String description() {
        return description;
    }

    @DrawableRes
    public int icon() {
        return icon;
    }
}
