/*
 * A FrameLayout base class; each of its constructors asks for dependency injection on the new
 * view, but only once Pager reports that it is initialized.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class SDKBaseFrameLayout extends FrameLayout {
  public SDKBaseFrameLayout(Context context) {
    super(context);
    requestInjection();
  }

  public SDKBaseFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    requestInjection();
  }

  public SDKBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    requestInjection();
  }


  /**
   * Injection is tried only during construction, so a view built before Pager is initialized is
   * never injected by this class.
   */
  private void requestInjection() {
    if (Pager.isInitialized()) {
      Injector.inject(this);
    }
  }
}
