/*
 * Extension functions that apply the colors of a ThemeEngine to views, drawables and system bars
 * while the app runs. applyTheme is the entry point: when the engine is enabled and the view is
 * not in layout preview, it passes the view, its attributes and the engine to a configuration
 * object, which can then call the widget helpers here. Most of those helpers build a
 * ColorStateList that maps enabled, checked, activated or focused states to the accent color, a
 * normal color or a disabled color read from the library's color resources. Where a widget has no
 * public setter, its internal fields are read and written through ThemeEngineReflection, or its
 * background drawable tree is walked down to the GradientDrawables that paint it. A view whose tag
 * contains one of the ignore markers opts out of the helpers that check for it. Activity helpers
 * use WindowInsetsController appearance flags on Android 11 and newer and systemUiVisibility flags
 * on older releases.
 */
package com.pelsarix.sdk.themeengine.helpers

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.Color.BLACK
import android.graphics.Color.TRANSPARENT
import android.graphics.Color.WHITE
import android.graphics.Color.blue
import android.graphics.Color.green
import android.graphics.Color.red
import android.graphics.Color.rgb
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.TintableBackgroundView
import androidx.core.view.ViewCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelsarix.sdk.themeengine.R
import com.pelsarix.sdk.themeengine.ThemeEngine
import com.pelsarix.sdk.themeengine.configurations.ThemeEngineConfigurations
import java.util.ArrayList
import kotlin.math.roundToInt

/**
 * Alpha out of 255 that tintHintWithAlpha puts on the hint color, which makes the hint about 47%
 * opaque whatever alpha the given color had.
 */
private const val DEFAULT_ALPHA = 120

/**
 * Resolves a single theme attribute against this context's theme. With no AttributeSet, only the
 * theme supplies the value, and white is returned when the attribute is missing or is not a color.
 */
fun Context.themeColor(@AttrRes attrRes: Int): Int {
    val attrs = obtainStyledAttributes(null, intArrayOf(attrRes))
    try {
        return attrs.getColor(0, Color.WHITE)
    } finally {
        // TypedArrays come from a shared pool, so this must run on every path, including after
        // getColor throws.
        attrs.recycle()
    }
}

/**
 * Opens the engine's private SharedPreferences file by its fixed name. Android caches the instance
 * for each name, so repeated calls hand back the same object.
 */
fun Context.enginePreferences(): SharedPreferences =
    getSharedPreferences("color-engine-prefs", Context.MODE_PRIVATE)

@Deprecated("")
fun TypedArray.colorFromStyle(index: Int): Int? {
    // getResourceId can throw when the index does not exist, so any failure becomes null, and -1
    // serves as the value for "no resource reference".
    val attrId = kotlin.runCatching { getResourceId(index, -1) }.getOrNull()

    return try {
        // Only a reference whose resource entry name is themeEngineColorPrimary maps to a color,
        // the engine's primary color. Any other name, a missing reference, or a lookup that throws
        // gives null, which lets the caller keep the XML value.
        attrId
            ?.takeIf { it != -1 }
            ?.let { id ->
                val themeEngine = ThemeEngine.get()
                val attrName = resources.getResourceEntryName(id)
                when (attrName) {
                    "themeEngineColorPrimary" -> themeEngine.primaryColor
                    else -> null
                }
            }
    } catch (ignored: Throwable) {
        null
    }
}

// -----------
// View stuff
// -----------

fun <T : View> T.applyTheme(
    attrs: AttributeSet?,
    configurations: ThemeEngineConfigurations<T>
): T {
    // isInEditMode is true in the layout editor preview, so theming is skipped there, and also
    // whenever the engine is disabled.
    val themeEngine = ThemeEngine.get()
        .takeIf { !isInEditMode && it.enabled }
    if (themeEngine != null) {
        // The configuration may return a different instance of T, and callers must use the
        // returned view. A null result falls back to the receiver unchanged.
        val tinted = configurations.apply(this, attrs, themeEngine)
        if (tinted != null) {
            return tinted
        }
    }
    return this
}

fun View?.ignoreOnBackgroundColor(): Boolean {
    // The marker only has to appear as a substring of the tag's toString(), so one tag can hold
    // several markers. A null view or a null tag never opts out.
    if (this == null || tag == null) return false
    return tag.toString()
        .contains(this.resources.getString(R.string.theme_engine_ignore_on_background_color))
}

/**
 * Same substring check as above, using the marker for the primary color. It is honored by
 * setBackgroundTint, FloatingActionButton.tint and tintBackground.
 */
fun View?.ignorePrimaryColor(): Boolean {
    if (this == null || tag == null) return false
    return tag.toString()
        .contains(this.resources.getString(R.string.theme_engine_ignore_color_primary))
}

// Theming modification

fun TextInputLayout.tint(colorAccent: Int) {
    // The box stroke color goes through the public setter, but the focused label color has no
    // setter, so it is written through reflection.
    setBoxStrokeColor(colorAccent)

    // Both field names are tried. Each one the helper resolves receives the accent list, and a
    // name it does not resolve is skipped by the null-safe call.
    val focusedTextColorField =
        ThemeEngineReflection.getFieldValue(this, "focusedTextColor")
    focusedTextColorField?.set(this, ColorStateList.valueOf(colorAccent))

    val mFocusedTextColorField =
        ThemeEngineReflection.getFieldValue(this, "mFocusedTextColor")
    mFocusedTextColorField?.set(this, ColorStateList.valueOf(colorAccent))
}

fun RadioButton.setTint(colorAccent: Int) {
    // Colors are read from light-theme control resources on every call, so a change to those
    // resources takes effect on the next tint.
    val disabledColor = ContextCompat.getColor(
        context,
        R.color.pager_theme_engine_control_disabled_light
    )
    val buttonNormalColor = ContextCompat.getColor(
        context,
        R.color.pager_theme_engine_control_normal_light
    )

    // ColorStateList picks the first matching row: disabled uses the disabled color with its alpha
    // forced to 255, enabled and unchecked uses the normal color, and enabled and checked uses the
    // accent.
    buttonTintList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        ),
        intArrayOf(disabledColor.stripAlpha(), buttonNormalColor, colorAccent)
    )
}

/**
 * Same three-state layout as RadioButton.setTint, except that the disabled color keeps its own
 * alpha.
 */
fun CheckBox.setTint(colorAccent: Int) {
    val disabledColor = ContextCompat.getColor(
        context,
        R.color.pager_theme_engine_control_disabled_light
    )
    val buttonNormalColor = ContextCompat.getColor(
        context,
        R.color.pager_theme_engine_control_normal_light
    )

    buttonTintList = ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        ),
        intArrayOf(disabledColor, buttonNormalColor, colorAccent)
    )
}

fun Drawable?.tint(sl: ColorStateList): Drawable? {
    if (this == null) return null
    // mutate() detaches this drawable from the constant state it shares with other drawables from
    // the same resource, so the tint does not spread to them. Callers must use the wrapped result,
    // which may be a new object.
    val wrappedDrawable = DrawableCompat.wrap(this.mutate())
    DrawableCompat.setTintList(wrappedDrawable, sl)
    return wrappedDrawable
}

fun Drawable?.tint(@ColorInt color: Int): Drawable? {
    if (this == null) return null
    val wrappedDrawable = DrawableCompat.wrap(this.mutate())
    // SRC_IN replaces the drawable's colors with the tint and keeps its alpha shape, so a solid
    // color applied to a cursor or icon keeps the drawable's outline.
    DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
    DrawableCompat.setTint(wrappedDrawable, color)
    return wrappedDrawable
}

/**
 * One list is shared by the primary and secondary progress tints. Passing skipIndeterminate = true
 * leaves the indeterminate animation's tint as it was.
 */
fun ProgressBar.setTint(@ColorInt colorAccent: Int, skipIndeterminate: Boolean = false) {
    val colorState = ColorStateList.valueOf(colorAccent)
    progressTintList = colorState
    secondaryProgressTintList = colorState
    if (!skipIndeterminate) {
        indeterminateTintList = colorState
    }
}

fun @receiver:ColorInt Int.adjustAlpha(factor: Float): Int {
    // The factor scales the existing alpha and rounds the result. For example, opaque 0xFF scaled
    // by 0.5f gives 127.5, which rounds to 128, while a factor of 1f keeps the alpha unchanged.
    val alpha = (Color.alpha(this) * factor).roundToInt()
    val red = Color.red(this)
    val green = Color.green(this)
    val blue = Color.blue(this)
    return Color.argb(alpha, red, green, blue)
}

fun Button.setBackgroundTint(@ColorInt colorAccent: Int) {
    if (this.ignorePrimaryColor()) return
    // Walks the button background through LayerDrawable, InsetDrawable, RippleDrawable and
    // StateListDrawable to reach the children of the state list. If any step has another type,
    // children is null.
    val children = (background as? LayerDrawable)?.getDrawable(0)?.let { it as? InsetDrawable }
        ?.let { it.drawable as? RippleDrawable }
        ?.getDrawable(0)?.let { it as? StateListDrawable }
        ?.let { it.constantState as? DrawableContainer.DrawableContainerState }
        ?.children
    val rect: GradientDrawable? = children?.get(0) as? GradientDrawable
    val border: GradientDrawable? = children?.get(2) as? GradientDrawable
    rect?.setColor(colorAccent)
    border?.setColor(colorAccent)
    // This fallback runs only when neither child was a GradientDrawable. Enabled buttons then show
    // the accent, and the empty state set matches every other state, giving light gray.
    if (rect == null && border == null) {
        backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(colorAccent, Color.LTGRAY)
        )
    }
}

fun TextView.tint(@ColorInt onBackgroundColor: Int) {
    if (this.ignoreOnBackgroundColor()) return
    setTextColor(onBackgroundColor)
}


fun FloatingActionButton.tint(@ColorInt colorAccent: Int) {
    if (this.ignorePrimaryColor()) return
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(colorAccent))
}

fun SwitchCompat.setTint(@ColorInt colorAccent: Int) {
    trackDrawable?.let {
        // modifySwitchDrawable returns a wrapped drawable, so the result is assigned back; tinting
        // the old reference alone would not change what the switch draws.
        trackDrawable = it.modifySwitchDrawable(context, colorAccent, thumb = false, compatSwitch = true)
    }
    thumbDrawable?.let {
        thumbDrawable = it.modifySwitchDrawable(context, colorAccent, thumb = true, compatSwitch = true)
    }
}

fun Switch.setTint(@ColorInt colorAccent: Int) {
    trackDrawable?.let {
        trackDrawable = it.modifySwitchDrawable(context, colorAccent, thumb = false, compatSwitch = false)
    }
    thumbDrawable?.let {
        thumbDrawable = it.modifySwitchDrawable(context, colorAccent, thumb = true, compatSwitch = false)
    }
}

fun EditText.tintBackground(@ColorInt colorAccent: Int) {
    if (ignorePrimaryColor()) return
    // AppCompat widgets implement TintableBackgroundView and take their tint through ViewCompat.
    // Other EditTexts use the framework backgroundTintList property.
    if (this is TintableBackgroundView) {
        // Focused uses the accent, and the empty row matches every other state, which uses
        // colorControlNormal from the theme. themeColor returns white when that attribute is
        // missing.
        val tintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_focused),
                intArrayOf()
            ),
            intArrayOf(colorAccent, this.context.themeColor(androidx.appcompat.R.attr.colorControlNormal))
        )
        ViewCompat.setBackgroundTintList(this, tintList)
    } else {
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_focused),
                intArrayOf()
            ),
            intArrayOf(colorAccent, this.context.themeColor(androidx.appcompat.R.attr.colorControlNormal))
        )
    }
}

@Suppress("NOTHING_TO_INLINE")
inline fun TextInputEditText.tintBackgroundWrapper(@ColorInt colorAccent: Int) {
    tintBackground(colorAccent)
}

/**
 * Uses reflection on Android 9 and lower as methods to color the cursor were only added in Android 10 (Q).
 */
fun EditText.tintCursor(@ColorInt colorAccent: Int) {
    // From Android 10 the cursor and the three selection handles are tinted in place through their
    // public getters, and any getter that returns null is skipped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        textCursorDrawable?.setTint(colorAccent)
        textSelectHandle?.setTint(colorAccent)
        textSelectHandleLeft?.setTint(colorAccent)
        textSelectHandleRight?.setTint(colorAccent)

        return
    } else {
        // On older releases the cursor resource id is read from the TextView, and the cursor
        // fields are read from its internal editor object.
        val mCursorDrawableResField =
            ThemeEngineReflection.getFieldValue(this, "mCursorDrawableRes")
        val cursorDrawableResId = mCursorDrawableResField?.getInt(this)
        val mEditorField = ThemeEngineReflection.getFieldValue(this, "mEditor")
        val editorInstance = mEditorField?.get(this)
        val mCursorDrawableField =
            ThemeEngineReflection.getFieldValue(editorInstance, "mCursorDrawable")
        val mDrawableForCursorField =
            ThemeEngineReflection.getFieldValue(editorInstance, "mDrawableForCursor")

        // Two separate tinted drawables are loaded from the cursor resource. The first is also
        // stored as the single cursor drawable in the editor.
        val drawables: Array<Drawable?>? = cursorDrawableResId?.let {
            arrayOf(
                ContextCompat.getDrawable(context, cursorDrawableResId)
                    .tint(colorAccent),
                ContextCompat.getDrawable(context, cursorDrawableResId)
                    .tint(colorAccent)
            )
        }

        mCursorDrawableField?.set(editorInstance, drawables)
        mDrawableForCursorField?.set(editorInstance, drawables?.get(0))
    }
}

fun EditText.tintHighlightColor(@ColorInt colorAccent: Int) {
    highlightColor = colorAccent
}

fun EditText.tintHintWithAlpha(
    @ColorInt hintColor: Int
) {
    // setAlphaComponent replaces the alpha rather than scaling it, so a hint color that is already
    // translucent still ends up at alpha 120.
    setHintTextColor(ColorUtils.setAlphaComponent(hintColor, DEFAULT_ALPHA))
}

fun ThemeEngine.valueForAttrName(name: String): Int? {
    return when {
        // Non-reference colors return null and are left to Android
        name.isEmpty() || name.contains('?').not() -> null

        // Only the two colorPrimary references map to the engine color. Another reference such as
        // "?attr/colorAccent" also returns null.
        name == "?attr/colorPrimary" || name == "?android:attr/colorPrimary" -> primaryColor

        else -> null
    }
}

fun Button.changeButtonHeight(height: Float) {
    // Converts dp to pixels for the current density and truncates the result. For example, 40 dp
    // at density 2.625 gives exactly 105 px, and both the View minimum and the TextView minimum
    // are set because each limits the height.
    val heightPx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        height,
        this.resources.displayMetrics
    ).toInt()
    this.minimumHeight = heightPx
    this.minHeight = heightPx
    this.requestLayout()
    this.invalidate()
}

fun Button.changeCornerRadius(radius: Float) {
    val background = background

    // Two background shapes are handled: an InsetDrawable wrapping a RippleDrawable whose first
    // layer is a StateListDrawable, or an InsetDrawable wrapping a GradientDrawable directly. Any
    // other background is left unchanged.
    if (background is LayerDrawable) {
        val layerDrawable = background
        if (layerDrawable.numberOfLayers > 0) {
            val firstLayer = layerDrawable.getDrawable(0)

            if (firstLayer is InsetDrawable) {
                val innerDrawable = firstLayer.drawable

                when (innerDrawable) {
                    is RippleDrawable -> {
                        if ((innerDrawable as RippleDrawable).getNumberOfLayers() > 0) {
                            val stateDrawable = innerDrawable.getDrawable(0)
                            if (stateDrawable is StateListDrawable) {
                                val state = stateDrawable.getConstantState()
                                if (state is DrawableContainer.DrawableContainerState) {
                                    for (drawable in (state as DrawableContainer.DrawableContainerState).getChildren()) {
                                        if (drawable is GradientDrawable) {
                                            // The radius is given in dp and converted for each
                                            // child. For example, 8 dp at density 3 becomes 24 px.
                                            val radiusPx = TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP,
                                                radius,
                                                resources.displayMetrics
                                            )
                                            drawable.cornerRadius = radiusPx
                                        }
                                    }
                                }
                            }
                        }
                    }

                    is GradientDrawable -> {
                        innerDrawable.cornerRadius = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            radius,
                            resources.displayMetrics
                        )
                    }
                }
            }
        }
    }
}

fun Toolbar.changeTypefaceFont(typeface: Typeface) {
    for (i in 0 until childCount) {
        val view = getChildAt(i)
        // Toolbar creates its title TextView internally, so the title is found by matching its
        // text against the current title. A subtitle with different text is not changed.
        if (view is TextView && view.text == title) {
            view.typeface = typeface
        }
    }
}

// Systemui modifications

fun Activity.setStatusBarColor(@ColorInt colorStatusBar: Int) {
    val content = findViewById<View>(android.R.id.content)

    if ((content as? ViewGroup)?.childCount ?: 0 > 0) {
        val fitsSystemWindows = (content as? ViewGroup)?.getChildAt(0) is ViewGroup
    }

    // If the activity has no window, the color is not applied.
    window?.statusBarColor = colorStatusBar
}

fun Activity.setNavigationBarColor(@ColorInt colorNavigationBar: Int) {
    window?.navigationBarColor = colorNavigationBar
}

fun Activity.setContentBackgroundColor(@ColorInt color: Int) {
    findViewById<View>(android.R.id.content).setBackgroundColor(color)
}

fun Activity.setStatusBarIconsDark() {
    // On Android 11 and newer the light status bar appearance, which draws dark icons, is set
    // through the insets controller. Older releases set the equivalent systemUiVisibility flag.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        addSystemBarAppearance(APPEARANCE_LIGHT_STATUS_BARS)
    } else {
        addSystemUIVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
}

fun Activity.setStatusBarIconsLight() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        removeSystemBarAppearance(APPEARANCE_LIGHT_STATUS_BARS)
    } else {
        removeSystemUIVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }
}

fun Activity.setToolbarOverflowIconColor(@ColorInt color: Int) {
    val description =
        getString(com.google.android.material.R.string.abc_action_menu_overflow_description)
    // Without a decor view, no listener is registered and nothing is tinted.
    val rootView = this.window?.decorView ?: return

    // The overflow button may only exist after layout, so the search runs on each global layout
    // pass until a match is found.
    rootView.viewTreeObserver?.addOnGlobalLayoutListener(object : OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val overflowDescription: MutableList<View> = ArrayList()
            rootView.findViewsWithText(
                overflowDescription as ArrayList<View>,
                description,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION
            )
            // The listener stays registered and tries again on the next layout pass until some
            // view carries the overflow content description.
            if (overflowDescription.isEmpty()) {
                return
            }
            val overflow = overflowDescription.get(0)
            if (overflow is AppCompatImageView) {
                overflow.setColorFilter(color)
            }
            // The listener removes itself after the first match, even when that view was not an
            // AppCompatImageView and so was not tinted.
            rootView.removeListener(this)
        }
    })
}

fun Activity.setNavigationBarIconsDark() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        addSystemBarAppearance(APPEARANCE_LIGHT_NAVIGATION_BARS)
    } else {
        addSystemUIVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    }
}

fun Activity.setNavigationBarIconsLight() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        removeSystemBarAppearance(APPEARANCE_LIGHT_NAVIGATION_BARS)
    } else {
        removeSystemUIVisibilityFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    }
}

/**
 * Sets the text color for a [Button] with three states.
 *
 * @param color The text color to apply.
 */
fun Button.setTextColorTint(@ColorInt color: Int) {

    // The rows are matched in order. A disabled but selected button matches the second row before
    // the plain disabled row, so it keeps the given color instead of gray.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_enabled),
        intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_selected),
        intArrayOf(-android.R.attr.state_enabled)
    )

    val colors = intArrayOf(
        color,
        color,
        Color.GRAY
    )

    this.setTextColor(ColorStateList(states, colors))
}

@SuppressLint("ObsoleteSdkInt")
private fun Activity.addSystemUIVisibilityFlag(flag: Int) {
    val view = window?.decorView
    view ?: return
    // OR adds the flag and keeps every other visibility flag already set on the decor view.
    view.systemUiVisibility = view.systemUiVisibility or flag
}

@SuppressLint("NewApi")
private fun Activity.removeSystemUIVisibilityFlag(flag: Int) {
    val view = window?.decorView
    view ?: return
    // AND with the inverted flag clears only that bit. For example, flags 0b0110 with flag 0b0100
    // become 0b0010.
    view.systemUiVisibility = view.systemUiVisibility and flag.inv()
}

@RequiresApi(Build.VERSION_CODES.R)
@Suppress("NewApi")
private fun Activity.addSystemBarAppearance(appearance: Int) {
    // The mask argument limits the change to the given bits, so other appearance bits are kept. A
    // missing window or insets controller makes this a no-op.
    window?.insetsController?.setSystemBarsAppearance(appearance, appearance)
}

@RequiresApi(Build.VERSION_CODES.R)
@Suppress("NewApi")
private fun Activity.removeSystemBarAppearance(appearance: Int) {
    // A value of 0 under the same mask clears just these bits.
    window?.insetsController?.setSystemBarsAppearance(0, appearance)
}

fun View.removeListener(listener: OnGlobalLayoutListener) {
    viewTreeObserver.removeOnGlobalLayoutListener(listener)
}

// ----------------
// Color utilities
// ----------------

@Suppress("MemberVisibilityCanBePrivate")
val @receiver:ColorInt Int.isColorLight
    get() = this != BLACK && (this == WHITE || this == TRANSPARENT || this.darkness() < 0.4)

/**
 * Weighted luma turned into a darkness from 0 to 1, with 0.4 as the threshold in isColorLight. For
 * example, gray 0xC0C0C0 gives 1 − 192/255 ≈ 0.25, which is light, while 0x808080 gives ≈ 0.50,
 * which is dark. TRANSPARENT is listed separately because its zero RGB would otherwise give
 * darkness 1.
 */
private fun @receiver:ColorInt Int.darkness(): Double =
    1 - (0.299 * red(this) + 0.587 * green(this) + 0.114 * blue(this)) / 255


// ---------------------------
// Hacked Drawable extensions
// ---------------------------

private fun @receiver:ColorInt Int.stripAlpha() = rgb(red(this), green(this), blue(this))

fun Drawable.modifySwitchDrawable(
    context: Context,
    @ColorInt requestedTint: Int,
    thumb: Boolean,
    compatSwitch: Boolean
): Drawable? {
    // Tints a mutated, wrapped copy with a four-state list. Callers must store the returned
    // drawable back on the widget.
    return tint(checkableColorStateList(context, requestedTint, thumb, compatSwitch))
}

private fun checkableColorStateList(
    context: Context,
    @ColorInt requestedTint: Int,
    thumb: Boolean,
    compatSwitch: Boolean
): ColorStateList {
    val disabledColor: Int
    val normalColor: Int
    // Only the track of a SwitchCompat gets half alpha for its checked and activated color. Thumbs
    // and framework Switch tracks keep the requested alpha.
    val pressedColor: Int =
        requestedTint.adjustAlpha(if (compatSwitch && !thumb) 0.50f else 1f)

    if (thumb) {
        disabledColor = ContextCompat.getColor(
            context,
            R.color.pager_theme_engine_switch_thumb_disabled_light
        )
        normalColor = ContextCompat.getColor(
            context,
            R.color.pager_theme_engine_switch_thumb_normal_light
        )
    } else {
        disabledColor = ContextCompat.getColor(
            context,
            R.color.pager_theme_engine_switch_track_disabled_light
        )
        normalColor = ContextCompat.getColor(
            context,
            R.color.pager_theme_engine_switch_track_normal_light
        )
    }

    // The first matching row wins. Disabled uses the disabled color, enabled with neither
    // activated nor checked uses the normal color, and enabled with activated or checked uses the
    // accent-based color. A framework Switch gets its normal color forced to full alpha.
    return ColorStateList(
        arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(
                android.R.attr.state_enabled,
                -android.R.attr.state_activated,
                -android.R.attr.state_checked
            ),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_activated),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        ),
        intArrayOf(
            disabledColor,
            if (compatSwitch) normalColor else normalColor.stripAlpha(),
            pressedColor,
            pressedColor
        )
    )
}
