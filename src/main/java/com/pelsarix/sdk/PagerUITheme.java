/*
 * Collects the four base colours and the per-part configs (toolbar, status bar, navigation bar,
 * font, button, chat) and carries them across a Parcel. Builder gathers optional overrides. build
 * fills each unset colour from the context's theme and each unset part from that part's default,
 * deriving the default toolbar from the resolved primary colours. The static writeDrawable and
 * readDrawable helpers are shared with PagerUIConfigToolbar for drawables inside a parcel.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

/**
 * The host app's look for the SDK screens. Build it with {@link Builder}; parts not set keep the
 * colours of the given context's theme.
 */
public final class PagerUITheme implements Parcelable {

    /**
     * Any of the four colours can be null when neither the builder nor the context theme supplied
     * it.
     */
    private final Integer primaryColor;
    private final Integer onPrimaryColor;
    private final Integer backgroundColor;
    private final Integer onBackgroundColor;
    private final PagerUIConfigToolbar pagerUIConfigToolbar;
    private final PagerUIConfigStatusBar pagerUIConfigStatusbar;
    private final PagerUIConfigNavBar pagerUIConfigNavBar;
    private final PagerUIConfigFont pagerUIConfigFont;
    private final PagerUIConfigButton configButton;
    private final PagerUIConfigChat pagerUIConfigChat;

    private PagerUITheme(Integer primaryColor, Integer onPrimaryColor, Integer backgroundColor,
                         Integer onBackgroundColor, PagerUIConfigToolbar pagerUIConfigToolbar,
                         PagerUIConfigStatusBar pagerUIConfigStatusbar, PagerUIConfigNavBar pagerUIConfigNavBar,
                         PagerUIConfigFont pagerUIConfigFont, PagerUIConfigButton configButton,
                         PagerUIConfigChat pagerUIConfigChat) {
        this.primaryColor = primaryColor;
        this.onPrimaryColor = onPrimaryColor;
        this.backgroundColor = backgroundColor;
        this.onBackgroundColor = onBackgroundColor;
        this.pagerUIConfigToolbar = pagerUIConfigToolbar;
        this.pagerUIConfigStatusbar = pagerUIConfigStatusbar;
        this.pagerUIConfigNavBar = pagerUIConfigNavBar;
        this.pagerUIConfigFont = pagerUIConfigFont;
        this.configButton = configButton;
        this.pagerUIConfigChat = pagerUIConfigChat;
    }

    public Integer backgroundColor() {
        return backgroundColor;
    }

    public PagerUIConfigButton configButton() {
        return configButton;
    }

    public Integer onBackgroundColor() {
        return onBackgroundColor;
    }

    public Integer onPrimaryColor() {
        return onPrimaryColor;
    }

    public PagerUIConfigChat pagerUIConfigChat() {
        return pagerUIConfigChat;
    }

    public PagerUIConfigFont pagerUIConfigFont() {
        return pagerUIConfigFont;
    }

    public PagerUIConfigNavBar pagerUIConfigNavBar() {
        return pagerUIConfigNavBar;
    }

    public PagerUIConfigStatusBar pagerUIConfigStatusbar() {
        return pagerUIConfigStatusbar;
    }

    public PagerUIConfigToolbar pagerUIConfigToolbar() {
        return pagerUIConfigToolbar;
    }

    public Integer primaryColor() {
        return primaryColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four colours first, then six parcelables in this sequence; createFromParcel reads them
        // in the same order, so any added field must be written and read at the same position.
        dest.writeValue(primaryColor);
        dest.writeValue(onPrimaryColor);
        dest.writeValue(backgroundColor);
        dest.writeValue(onBackgroundColor);
        dest.writeParcelable(pagerUIConfigToolbar, flags);
        dest.writeParcelable(pagerUIConfigStatusbar, flags);
        dest.writeParcelable(pagerUIConfigNavBar, flags);
        dest.writeParcelable(pagerUIConfigFont, flags);
        dest.writeParcelable(configButton, flags);
        dest.writeParcelable(pagerUIConfigChat, flags);
    }

    public static final Creator<PagerUITheme> CREATOR = new Creator<PagerUITheme>() {
        @Override
        public PagerUITheme createFromParcel(Parcel source) {
            // PagerUITheme's own class loader lets readParcelable resolve the SDK's config classes
            // by name; the same loader also serves the four Integer reads.
            ClassLoader loader = PagerUITheme.class.getClassLoader();
            return new PagerUITheme((Integer) source.readValue(loader), (Integer) source.readValue(loader),
                    (Integer) source.readValue(loader), (Integer) source.readValue(loader),
                    source.<PagerUIConfigToolbar>readParcelable(loader),
                    source.<PagerUIConfigStatusBar>readParcelable(loader),
                    source.<PagerUIConfigNavBar>readParcelable(loader),
                    source.<PagerUIConfigFont>readParcelable(loader),
                    source.<PagerUIConfigButton>readParcelable(loader),
                    source.<PagerUIConfigChat>readParcelable(loader));
        }

        @Override
        public PagerUITheme[] newArray(int size) {
            return new PagerUITheme[size];
        }
    };

    /**
     * Only bitmap drawables survive parcelling; any other drawable comes back as null.
     */
    static void writeDrawable(Parcel dest, Drawable drawable, int flags) {
        // Null and any drawable that is not a BitmapDrawable are written as a null parcelable, so
        // readDrawable returns null for them.
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        dest.writeParcelable(bitmap, flags);
    }

    static Drawable readDrawable(Parcel source) {
        Bitmap bitmap = source.readParcelable(Bitmap.class.getClassLoader());
        // A null bitmap stays null; otherwise the bitmap is wrapped in a new BitmapDrawable built
        // without a Resources object.
        return bitmap == null ? null : new BitmapDrawable(null, bitmap);
    }

    public static final class Builder {
        /**
         * Kept for themeColor, so theme lookups run against this context's theme when build is
         * called, not when the builder is created.
         */
        private final Context context;
        private Integer primaryColor;
        private Integer onPrimaryColor;
        private Integer backgroundColor;
        private Integer onBackgroundColor;
        private PagerUIConfigToolbar toolbar;
        private PagerUIConfigStatusBar statusBar;
        private PagerUIConfigNavBar navBar;
        private PagerUIConfigFont font;
        private PagerUIConfigButton button;
        private PagerUIConfigChat chat;

        public Builder(Context context) {
            ArgumentsUtil.checkNotNull(context, "context");
            this.context = context;
        }

        /**
         * Colour setters take a primitive int, so a set colour cannot be cleared back to the theme
         * value; the config setters accept null, which makes build fall back to that part's
         * default again.
         */
        public Builder primaryColor(@ColorInt int color) {
            this.primaryColor = color;
            return this;
        }

        public Builder onPrimaryColor(@ColorInt int color) {
            this.onPrimaryColor = color;
            return this;
        }

        public Builder backgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder onBackgroundColor(@ColorInt int color) {
            this.onBackgroundColor = color;
            return this;
        }

        public Builder configButton(PagerUIConfigButton button) {
            this.button = button;
            return this;
        }

        public Builder configToolbar(PagerUIConfigToolbar toolbar) {
            this.toolbar = toolbar;
            return this;
        }

        public Builder configStatusBar(PagerUIConfigStatusBar statusBar) {
            this.statusBar = statusBar;
            return this;
        }

        public Builder configNavBar(PagerUIConfigNavBar navBar) {
            this.navBar = navBar;
            return this;
        }

        public Builder configChat(PagerUIConfigChat chat) {
            this.chat = chat;
            return this;
        }

        public Builder configFont(PagerUIConfigFont font) {
            this.font = font;
            return this;
        }

        public PagerUITheme build() {
            // Each colour is the builder value if set, else the matching theme attribute, else
            // null. For example, primaryColor(0xFF112233) with no onPrimaryColor gives primary
            // 0xFF112233 and onPrimary from textColorPrimaryInverse.
            Integer primary = primaryColor != null ? primaryColor : themeColor(android.R.attr.colorPrimary);
            Integer onPrimary = onPrimaryColor != null ? onPrimaryColor : themeColor(android.R.attr.textColorPrimaryInverse);
            Integer background = backgroundColor != null ? backgroundColor : themeColor(android.R.attr.colorBackground);
            Integer onBackground = onBackgroundColor != null ? onBackgroundColor : themeColor(android.R.attr.textColorPrimary);
            // The default toolbar takes the resolved primary and onPrimary, so a builder-set
            // primary colour also colours a default toolbar; an explicitly set toolbar ignores
            // them. The chat default is create called with five nulls.
            return new PagerUITheme(primary, onPrimary, background, onBackground,
                    toolbar != null ? toolbar : PagerUIConfigToolbar.createDefault(primary, onPrimary),
                    statusBar != null ? statusBar : PagerUIConfigStatusBar.createDefault(),
                    navBar != null ? navBar : PagerUIConfigNavBar.createDefault(),
                    font != null ? font : PagerUIConfigFont.createDefault(),
                    button != null ? button : PagerUIConfigButton.createDefault(),
                    chat != null ? chat : PagerUIConfigChat.create(null, null, null, null, null));
        }

        private Integer themeColor(int attr) {
            // Resolves a single attribute against the context's theme; index 0 below refers to
            // that attribute.
            TypedArray values = context.obtainStyledAttributes(new int[]{attr});
            try {
                // hasValue separates an attribute the theme lacks, returned as null, from one that
                // is present; for a present attribute getColor returns its colour, and the 0
                // fallback is not the result.
                return values.hasValue(0) ? values.getColor(0, 0) : null;
            } finally {
                // recycle runs in finally so the TypedArray is released even if getColor throws,
                // and it comes after the read because the array may not be used once recycled.
                values.recycle();
            }
        }
    }
}
