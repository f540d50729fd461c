package com.pelsarix.sdk;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardUtils {

    private KeyboardUtils() {
        throw new AssertionError();
    }

    /**
     * Hides the soft keyboard shown for the view's window; a null view does nothing.
     */
    public static void close(View view) {
        if (view == null) return;
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
