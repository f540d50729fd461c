package com.pelsarix.sdk;

import android.widget.TextView;

/**
 * Puts the library's link movement method on a text view.
 */
final class BetterLinkMovementMethod {

    private BetterLinkMovementMethod() {
    }

    static me.saket.bettermovementmethod.BetterLinkMovementMethod setMovementMethod(TextView textView) {
        me.saket.bettermovementmethod.BetterLinkMovementMethod method =
                me.saket.bettermovementmethod.BetterLinkMovementMethod.newInstance();
        textView.setMovementMethod(method);
        return method;
    }

    /**
     * Turns the matching text into links that the library's movement method opens.
     */
    static me.saket.bettermovementmethod.BetterLinkMovementMethod linkify(int linkifyMask, TextView... textViews) {
        return me.saket.bettermovementmethod.BetterLinkMovementMethod.linkify(linkifyMask, textViews);
    }
}
