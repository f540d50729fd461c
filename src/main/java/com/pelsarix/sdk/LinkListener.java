/*
 * Callbacks for link taps, split between link widgets and links inside text.
 */
package com.pelsarix.sdk;

public interface LinkListener {

    void onLinkWidgetClick(String link);

    void onTextLinkClick(String link);
}
