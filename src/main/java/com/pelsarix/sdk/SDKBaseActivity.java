/*
 * Base activity that runs subclass injection in onCreate only when the SDK is initialized, and
 * finishes itself on any resume where it is not.
 */
package com.pelsarix.sdk;

import android.os.Bundle;

public abstract class SDKBaseActivity extends PagerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Pager.isInitialized()) {
            onRequestInjection();
        }
    }

    public abstract void onRequestInjection();

    private void checkSdkInitialization() {
        if (!Pager.isInitialized()) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkSdkInitialization();
    }
}
