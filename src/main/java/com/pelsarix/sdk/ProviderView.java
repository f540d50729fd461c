/*
 * Abstract frame-layout base for views that receive a Provider through bind; every constructor
 * chains to the three-argument one, passing null attributes and style 0.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ProviderView extends SDKBaseFrameLayout implements ProviderBinder {

    public ProviderView(Context context) {
        this(context, null);
    }

    public ProviderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProviderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
