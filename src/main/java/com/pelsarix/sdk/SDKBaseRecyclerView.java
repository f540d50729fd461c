package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Injection is requested from the constructors, so subclasses have their members before their own
 * constructor bodies run.
 */
public abstract class SDKBaseRecyclerView extends RecyclerView {

    public SDKBaseRecyclerView(Context context) {
        super(context);
        requestInjection();
    }

    public SDKBaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        requestInjection();
    }

    public SDKBaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        requestInjection();
    }

    private void requestInjection() {
        if (Pager.isInitialized()) {
            Injector.inject(this);
        }
    }
}
