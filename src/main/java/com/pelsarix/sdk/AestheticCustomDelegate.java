/*
 * Maps a fully qualified view class name met during layout inflation to its Aesthetic themed
 * subclass, built with the given context and attributes. The id argument is not used.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AestheticCustomDelegate implements InflationDelegate {
  @Override public View createView(Context context, AttributeSet attrs, String name, int id) {
    switch (name) {
      case "com.pelsarix.sdk.RequiredTextView":
        return new AestheticRequiredTextView(context, attrs);
      case "com.pelsarix.sdk.DateField":
        return new AestheticDateField(context, attrs);
      case "com.pelsarix.sdk.SelectField":
        return new AestheticSelectField(context, attrs);
      case "com.pelsarix.sdk.MessageBackgroundLayout":
        return new AestheticMessageBackgroundLayout(context, attrs);
      case "com.pelsarix.sdk.LabeledTextView":
        return new AestheticLabeledTextView(context, attrs);
      case "com.pelsarix.sdk.LinkTextView":
        return new AestheticLinkTextView(context, attrs);
      case "com.pelsarix.sdk.SeparatorTextView":
        return new AestheticSeparatorTextView(context, attrs);
    }
    // Any name not listed, including one that differs only in package, yields null, and no view is
    // created here.
    return null;
  }
}
