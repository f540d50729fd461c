/*
 * Works out the width and height at which a chat image is shown, with all limits taken as
 * fractions of the display size reported by ScreensUtils. A width or height of zero or less falls
 * back to a default. A longer side beyond its maximum is capped, and the other side is scaled by
 * the same ratio. Both sides are then raised to a square minimum of a fifth of the display width
 * and rounded to whole numbers.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.Pair;

final class ChatImageHelper {

    /**
     * Used for both sides, and in both cases taken from the display width.
     */
    private static final float MIN_DISPLAY_PORTION = 0.2F;
    private static final float DEFAULT_WIDTH_DISPLAY_PORTION = 0.5F;
    private static final float DEFAULT_HEIGHT_DISPLAY_PORTION = 0.2F;
    /**
     * Caps are 75% of the display width and 25% of the display height; the defaults are half the
     * width and a fifth of the height.
     */
    private static final float MAX_WIDTH_DISPLAY_PORTION = 0.75F;
    private static final float MAX_HEIGHT_DISPLAY_PORTION = 0.25F;

    private ChatImageHelper() { throw new AssertionError(); }

    public static Pair<Integer, Integer> imageSize(Context context, int width, int height) {
        Pair<Float, Float> minSize = minImageSize(context);
        float minWidth = minSize.first;
        float minHeight = minSize.second;

        Pair<Float, Float> maxSize = maxImageSize(context);
        float maxWidth = maxSize.first;
        float maxHeight = maxSize.second;

        Pair<Float, Float> defaultSize = defaultImageSize(context);
        float defaultWidth = defaultSize.first;
        float defaultHeight = defaultSize.second;

        // A value of zero or less means the size is unknown, so the default for that side is used.
        float calculatedWidth = width <= 0 ? defaultWidth : width;
        float calculatedHeight = height <= 0 ? defaultHeight : height;

        // Only the longer side is checked against its own cap; the shorter side is capped only
        // when that scaling happens. Example with a 1000x2000 display (max 750x500): a 1500x600
        // image scales by 750/1500 = 0.5 to 750x300.
        if (calculatedWidth >= calculatedHeight) {
            if (calculatedWidth > maxWidth) {
                float porcentage = maxWidth / calculatedWidth;
                float imageHeightRelativeToMaxWidth = calculatedHeight * porcentage;
                calculatedHeight = Math.min(maxHeight, imageHeightRelativeToMaxWidth);
                calculatedWidth = maxWidth;
            }
        } else {
            // Example with a 1000x2000 display: a 400x1200 image scales by 500/1200 ≈ 0.417 to
            // about 167x500, and the minimum below then raises the width to 200.
            if (calculatedHeight > maxHeight) {
                float porcentage = maxHeight / calculatedHeight;
                float imageWidthRelativeToMaxHeight = calculatedWidth * porcentage;
                calculatedWidth = Math.min(maxWidth, imageWidthRelativeToMaxHeight);
                calculatedHeight = maxHeight;
            }
        }

        // Minimums are applied last, so they win over the caps and can change the aspect ratio.
        calculatedWidth = Math.max(minWidth, calculatedWidth);
        calculatedHeight = Math.max(minHeight, calculatedHeight);

        return new Pair<>(Math.round(calculatedWidth), Math.round(calculatedHeight));
    }

    private static Pair<Float, Float> defaultImageSize(Context context) {
        float width = ScreensUtils.getDisplayWidth(context) * DEFAULT_WIDTH_DISPLAY_PORTION;
        float height = ScreensUtils.getDisplayHeight(context) * DEFAULT_HEIGHT_DISPLAY_PORTION;
        return new Pair<>(width, height);
    }

    private static Pair<Float, Float> maxImageSize(Context context) {
        float width = ScreensUtils.getDisplayWidth(context) * MAX_WIDTH_DISPLAY_PORTION;
        float height = ScreensUtils.getDisplayHeight(context) * MAX_HEIGHT_DISPLAY_PORTION;
        return new Pair<>(width, height);
    }

    private static Pair<Float, Float> minImageSize(Context context) {
        float displayPortion = ScreensUtils.getDisplayWidth(context) * MIN_DISPLAY_PORTION;
        return new Pair<>(displayPortion, displayPortion);
    }
}
