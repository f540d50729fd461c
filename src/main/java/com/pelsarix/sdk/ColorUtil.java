/*
 * Static helpers that read colors from the current theme and turn color ints into hex strings.
 * themeColor looks an attribute up by name, resolves it against the context theme, and uses a
 * color state list's default color when the attribute points at a resource instead of holding a
 * color. The primary, accent and text-color helpers only pass a name to it.
 */
package com.pelsarix.sdk;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

final class ColorUtil {

    /**
     * Alpha used by alphaColor, on the 0–255 scale, so 120 is just under half opacity.
     */
    private static final int DEFAULT_ALPHA = 120;

    private ColorUtil() {
        throw new AssertionError();
    }

    public static int primaryColor(Context context) {
        return themeColor(context, "colorPrimary");
    }

    public static int accentColor(Context context) {
        return themeColor(context, "colorAccent");
    }

    public static int textColorPrimary(Context context) {
        return themeColor(context, "android:textColorPrimary");
    }

    public static int colorControlNormal(Context context) {
        TypedArray ta = context.obtainStyledAttributes(null, new int[] { androidx.appcompat.R.attr.colorControlNormal });
        try {
            // -1 is the fallback when the attribute is unset; as an ARGB int it equals opaque
            // white, 0xFFFFFFFF.
            return ta.getColor(0, -1);
        } finally {
            ta.recycle();
        }
    }

    public static int themeColor(Context context, String colorAttr) {
        String packageName = context.getPackageName();
        Resources r = context.getResources();

        // getIdentifier returns 0 when no attribute has that name.
        int attr = r.getIdentifier(colorAttr, "attr", packageName);

        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // A value outside the color-int types that carries a resource id, such as a reference to a
        // color selector, is read through the state list's default color; otherwise data already
        // holds the color.
        if ((value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT)
                && value.resourceId != 0) {
            return ContextCompat.getColorStateList(context, value.resourceId).getDefaultColor();
        }
        return value.data;
    }

    public static int styledThemeColor(Context context, int color) {
        TypedArray ta = context.obtainStyledAttributes(null, new int[] { color });
        try {
            // Same -1 fallback as colorControlNormal, here for any attribute id the caller passes.
            return ta.getColor(0, -1);
        } finally {
            ta.recycle();
        }
    }

    public static int alphaColor(int color) {
        return ColorUtils.setAlphaComponent(color, DEFAULT_ALPHA);
    }

    public static String intColorToHexaColor(int color) {
        // The mask keeps the low 24 bits, so alpha is dropped: 0x80FF8800 formats as "#FF8800".
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static String resourceColorToHexaColor(Context context, int color) {
        // Same formatting as intColorToHexaColor, but color is a resource id that is looked up
        // first.
        return String.format("#%06X", 0xFFFFFF & context.getResources().getColor(color));
    }
}
