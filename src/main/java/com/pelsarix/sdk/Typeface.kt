package com.pelsarix.sdk

/**
 * Typeface identifiers used when styling the SDK.
 */
class Typeface {
  /**
   * These are compile-time constants, so callers inline their values.
   */
  companion object {
    const val HEADING_FONT = "headingTypeface"
    const val TITLE_FONT = "titleTypeface"
    const val REGULAR_FONT = "regularTypeface"
  }
}
