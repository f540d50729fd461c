package com.pelsarix.sdk.themeengine.configurations

import android.util.AttributeSet
import android.view.View

import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.helpers.ThemeEngineHelper

/**
 * The ThemeEngineConfigurations class dispatches View configurations to an ThemeEngine
 * to decorate a View with a new default theme.
 */
abstract class ThemeEngineConfigurations<T : View>(
  internal val onApplyConfigurations: (helper: ThemeEngineHelper<T>) -> Unit
) {

  /**
   * Kicks off configuration mapping for the View passed in the engine.
   *
   * @param view : The View to decorate.
   * @param attrs : An AttributeSet to decorate with.
   * @param engine : The current engine.
   * @return view : The View that was passed into the function.
   */
  fun apply(view: T, attrs: AttributeSet?, engine: ThemeEngine): T {
    // The type-specific colors run first, so decorators see them and can override them.
    onApplyConfigurations(ThemeEngineHelper(view, engine, attrs))

    // Every decorator registered on the engine also gets to decorate the view.

    for (decorator in engine.decorators) {
      // Decorators run in engine.decorators order, and each gets the same attrs, which may be
      // null.
      decorator.decorate(view, attrs)
    }

    // Returns the same instance it was given.
    return view
  }
}
