package com.pelsarix.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.ThemeEngineViewInflaterDelegate

class PagerViewInflaterDelegate : ThemeEngineViewInflaterDelegate {

    /**
     * Returns a themed view for the known custom class names and null otherwise, so normal
     * inflation handles every other tag.
     */
    override fun createView(context: Context, name: String?, attrs: AttributeSet?): View? {

        if (name == null) {
            return null
        }

        // Matches on fully qualified names, so layouts must use the full package path for these
        // views.
        if (name == ChatBubbleLinearLayout::class.java.canonicalName) {
            return ChatBubbleLinearLayout(context, attrs).also {
                it.tintBackground(attrs)
            }
        }

        if (name == RequiredTextView::class.java.canonicalName) {
            return RequiredTextView(context, attrs).also {

                ThemeEngine.get().primaryColor?.let { color ->
                    it.requiredColor(color.toInt())
                }
                ThemeEngine.get().onBackgroundColor?.let { color ->
                    it.onBackgroundColor(color.toInt())
                }
            }
        }

        if (name == OutlinedButton::class.java.canonicalName) {
            return OutlinedButton(context, attrs).also {
                val primaryColor = ThemeEngine.get().primaryColor
                val onPrimaryColor = ThemeEngine.get().onPrimaryColor
                val backgroundColor = ThemeEngine.get().backgroundColor

                // Without a primary colour the button keeps its XML styling; onPrimary and
                // background colours may be null and are passed through unchanged.
                primaryColor?.let { color ->
                    it.tintButton(color.toInt(), onPrimaryColor, backgroundColor)
                }
            }
        }

        if (name == TintedImageView::class.java.canonicalName) {
            return TintedImageView(context, attrs).also {
                ThemeEngine.get().primaryColor?.let { color ->
                    it.setTintColor(color.toInt())
                }
            }
        }

        if (name == LinkTextView::class.java.canonicalName) {
            return LinkTextView(context, attrs).also {
                ThemeEngine.get().primaryColor?.let { color ->
                    it.setLinkColor(color.toInt())
                }
            }
        }

        return null
    }
}
