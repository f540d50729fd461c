/*
 * Creates and themes custom views during inflation, and provides color helpers for them.
 * createView compares the tag name with each custom view's canonical class name, then constructs
 * the view. It applies ThemeEngine colors and skips any that are null. Unknown or null names
 * return null. Chat bubbles read their styleable attributes to pick outgoing or incoming theme
 * colors. The extension functions tint drawables, scale alpha and set background tints.
 */
package com.pelsarix.sdk

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.ThemeEngineViewInflaterDelegate
import kotlin.math.roundToInt

class PagerViewInflaterDelegate : ThemeEngineViewInflaterDelegate {

    override fun createView(context: Context, name: String?, attrs: AttributeSet?): View? {

        if (name == null) {
            return null
        }

        // Tags must use the fully qualified class name; a short name will not match canonicalName.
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

                // Without a primary color the button keeps its XML styling. A null on-primary or
                // background color falls back inside tintButton.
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

@Suppress("NestedBlockDepth")
internal fun ChatBubbleLinearLayout.tintBackground(attrs: AttributeSet?) {
    attrs?.let {
        // No default style attribute or resource is passed, so only the layout attributes and the
        // theme supply the value.
        context.theme.obtainStyledAttributes(it, R.styleable.TintedChatBubble, 0, 0).run {
            // A default of -1 means an untagged bubble matches no branch and keeps its background.
            val color = getInt(R.styleable.TintedChatBubble_chatBackgroundColor, -1)

            // 0 marks an outgoing chat bubble, 1 an incoming one
            val backgroundColor = when (color) {
                0 -> Pager.pagerUITheme().pagerUIConfigChat()?.outgoing()?.backgroundColor()
                1 -> Pager.pagerUITheme().pagerUIConfigChat()?.incoming()?.backgroundColor()
                else -> null
            }

            // Applied as a background tint, so the bubble drawable's shape is kept while its color
            // changes.
            backgroundColor?.let { this@tintBackground.backgroundColor(it) }
        }
    }
}

/**
 * Re-applies the given colors to the layers of the button's background and to its text color
 * states.
 */
internal fun OutlinedButton.tintButton(
    @ColorInt primaryColor: Int,
    @ColorInt onPrimaryColor: Int?,
    @ColorInt backgroundColor: Int?,
) {
    // Falls back to the SDK's selected-text color when the theme has no on-primary color.
    val textColorHexSelected = onPrimaryColor
        ?: ContextCompat.getColor(context, R.color.pager_text_color_outline_button_selected)
    val textColorHexDisabled =
        ContextCompat.getColor(context, R.color.pager_text_color_outline_button_disabled)
    val borderSize =
        context.resources.getDimensionPixelSize(R.dimen.pager_button_border)

    // ColorStateList uses the first row that matches. A selected button gets the on-primary color,
    // even when disabled. A disabled, unselected one gets the disabled color, and an enabled,
    // unselected one gets the primary color.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_selected),
        intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_selected),
        intArrayOf(android.R.attr.state_enabled),
    )

    val colors = intArrayOf(
        textColorHexSelected,
        textColorHexDisabled,
        primaryColor,
    )

    // Walks a fixed layer layout: layer 0 is an InsetDrawable that wraps a RippleDrawable, whose
    // first layer is a StateListDrawable. Any mismatch yields null and skips the shape recolor,
    // but the text colors below still apply.
    val background = (background as? LayerDrawable)
        ?.getDrawable(0)
        ?.let { it as? InsetDrawable }?.drawable
        ?.let { it as? RippleDrawable }
        ?.getDrawable(0)
        ?.let { it as? StateListDrawable }
        ?.constantState
        ?.let { it as? DrawableContainer.DrawableContainerState }
        ?.children

    // Children 0 and 2 are the normal and hover shapes, so the state list needs at least three
    // children.
    val backgroundNormal = background?.get(0) as? GradientDrawable
    val hover = background?.get(2) as? GradientDrawable

    backgroundNormal?.setColor(primaryColor)
    // With no background color the hover fill is white, outlined in the primary color at the
    // border size.
    hover?.setColor(backgroundColor ?: Color.WHITE)
    hover?.setStroke(borderSize, primaryColor)

    setTextColor(ColorStateList(states, colors))
}

/**
 * Tints the drawable to the provided color.
 *
 * @param color the color to set the tint to.
 * @return the tinted drawable.
 */
fun Drawable?.tint(@ColorInt color: Int): Drawable? =
    this?.let {
        // mutate() keeps the tint from spreading to other drawables that share the same constant
        // state.
        val mutate = this.mutate()
        DrawableCompat.wrap(mutate).apply {
            // SRC_IN replaces the drawable's colors with the tint while keeping its alpha shape.
            DrawableCompat.setTintMode(this, PorterDuff.Mode.SRC_IN)
            DrawableCompat.setTint(this, color)
        }
    }

/**
 * State-aware variant of tint that keeps whatever tint mode the drawable already has.
 */
fun Drawable?.tint(sl: ColorStateList): Drawable? =
    this?.let {
        val mutate = this.mutate()
        DrawableCompat.wrap(mutate).apply {
            DrawableCompat.setTintList(this, sl)
        }
    }

/**
 * Multiplies this color's alpha by a factor.
 *
 * @param factor 0..1 factor to multiply alpha by
 * @return new color with multiplied alpha
 */
fun @receiver:ColorInt Int.adjustAlpha(factor: Float): Int = this.let { color ->
    Color.argb(
        (Color.alpha(color) * factor).roundToInt(),
        Color.red(color),
        Color.green(color),
        Color.blue(color),
    )
}

/** Tints the View's background to the color provided.
 *
 * @param color the color to set the tint to.
 */
fun View.backgroundColor(@ColorInt color: Int) {
    // A single color for every state.
    backgroundTintList = ColorStateList.valueOf(color)
}
