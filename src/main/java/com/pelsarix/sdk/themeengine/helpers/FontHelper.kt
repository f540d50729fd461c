/*
 * Loads typefaces from the "fonts" asset folder and keeps each successful result in a process-wide
 * map keyed by the requested name, so later calls reuse it.
 */
package com.pelsarix.sdk.themeengine.helpers

import android.content.res.AssetManager
import android.graphics.Typeface

internal object FontHelper {
    private const val FONT_DIRECTORY = "fonts"

    private val cache = mutableMapOf<String, Typeface>()

    internal fun getFont(assetManager: AssetManager, fontName: String): Typeface? {
        return cache.getOrElse(fontName) {
            try {
                val fontPath = assetManager
                    .list(FONT_DIRECTORY)
                    ?.toList()
                    ?.first { it.contains(fontName) }

                Typeface
                    .createFromAsset(assetManager, "$FONT_DIRECTORY/$fontPath")
                    .also { cache[fontName] = it }
            } catch (e: Exception) {
                null
            }
        }
    }
}
