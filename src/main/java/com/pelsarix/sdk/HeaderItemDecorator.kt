/*
 * Runs the action with the view on each of its later layout changes.
 */
package com.pelsarix.sdk

import android.view.View

fun View.doOnEachNextLayout(action: (view: View) -> Unit) {
  addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ -> action(view) }
}
