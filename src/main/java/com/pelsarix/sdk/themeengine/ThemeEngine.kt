/*
 * Creates one process-wide theme engine and applies its settings to activities. create builds each
 * of four preference sections by resetting it, running the optional builder lambda for that
 * section and saving it. It then registers five default decorators and publishes the engine. The
 * companion helpers all go through get, which throws until create has run. tintSystemUi reads the
 * saved colors and system bar settings back through the property getters and applies them to an
 * activity.
 */
package com.pelsarix.sdk.themeengine

import android.app.Activity
import android.content.Context
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineAutoCompleteTextViewFontDecorator
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineButtonsDecorator
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineChipFontDecorator
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineDecorator
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineTextColorDecorator
import com.pelsarix.sdk.themeengine.decorators.ThemeEngineTextViewFontDecorator
import com.pelsarix.sdk.themeengine.helpers.isColorLight
import com.pelsarix.sdk.themeengine.helpers.setContentBackgroundColor
import com.pelsarix.sdk.themeengine.helpers.setNavigationBarColor
import com.pelsarix.sdk.themeengine.helpers.setNavigationBarIconsDark
import com.pelsarix.sdk.themeengine.helpers.setNavigationBarIconsLight
import com.pelsarix.sdk.themeengine.helpers.setStatusBarColor
import com.pelsarix.sdk.themeengine.helpers.setStatusBarIconsDark
import com.pelsarix.sdk.themeengine.helpers.setStatusBarIconsLight
import com.pelsarix.sdk.themeengine.helpers.setToolbarOverflowIconColor
import com.pelsarix.sdk.themeengine.preferences.NavBar
import com.pelsarix.sdk.themeengine.preferences.StatusBar
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineButtonPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineColorPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineFontPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineSystemUiPrefs

/**
 * Singleton class for managing theme engine settings and application.
 */
class ThemeEngine {

    /**
     * These are assigned only inside create, before the engine is published, so an engine returned
     * by get always has all four set.
     */
    private lateinit var themeEngineColorPrefs: ThemeEngineColorPrefs
    private lateinit var themeEngineSystemUiPrefs: ThemeEngineSystemUiPrefs
    private lateinit var themeEngineFontPrefs: ThemeEngineFontPrefs
    private lateinit var themeEngineButtonPrefs: ThemeEngineButtonPrefs

    /**
     * This getter and the ones below read the preference object on every access and return
     * whatever it holds. A null value makes tintSystemUi skip the matching step.
     */
    val primaryColor: Int?
        get() = themeEngineColorPrefs.primaryColor

    val onPrimaryColor: Int?
        get() = themeEngineColorPrefs.onPrimaryColor

    val backgroundColor: Int?
        get() = themeEngineColorPrefs.backgroundColor

    val onBackgroundColor: Int?
        get() = themeEngineColorPrefs.onBackgroundColor

    val toolbarBackgroundColor: Int?
        get() = themeEngineColorPrefs.toolbarBackgroundColor

    val toolbarTitleColor: Int?
        get() = themeEngineColorPrefs.toolbarTitleColor

    val toolbarIconsColor: Int?
        get() = themeEngineColorPrefs.toolbarIconsColor

    val statusBar: StatusBar?
        get() = themeEngineSystemUiPrefs.statusBar

    val navigationBar: NavBar?
        get() = themeEngineSystemUiPrefs.navigationBar

    val regularFontName: String?
        get() = themeEngineFontPrefs.regularFont

    val mediumFontName: String?
        get() = themeEngineFontPrefs.mediumFont

    val lightFontName: String?
        get() = themeEngineFontPrefs.lightFont

    val buttonCornerRadius: Float?
        get() = themeEngineButtonPrefs.cornerRadius

    val buttonHeight: Float?
        get() = themeEngineButtonPrefs.height

    /**
     * Delegates and decorators only accumulate. create seeds five decorators, and
     * addCustomDelegates and addDecorators append to these lists without checking for duplicates,
     * so adding the same object twice keeps both.
     */
    internal val delegates = mutableListOf<ThemeEngineViewInflaterDelegate>()

    internal val decorators = mutableListOf<ThemeEngineDecorator>()

    /**
     * Enable or disable ThemeEngine
     */
    var enabled = true

    companion object {

        /**
         * Holds the engine from the most recent create call. Calling create again replaces it,
         * which drops any delegates and decorators that were added to the earlier engine.
         */
        private var instance: ThemeEngine? = null

        /**
         * Create and initialize ThemeEngine.
         */
        fun create(context: Context, builder: ThemeEngineBuildHelper.() -> Unit) {
            val engine = ThemeEngine()
            val helper = ThemeEngineBuildHelper().apply(builder)

            // Each section follows the order reset, builder lambda, save. Values from a previous
            // create are cleared first, and a section whose lambda is null is saved in its reset
            // state.
            engine.themeEngineColorPrefs = ThemeEngineColorPrefs(context).run {
                reset()
                helper.colors?.invoke(this)
                save()
                this
            }
            engine.themeEngineSystemUiPrefs = ThemeEngineSystemUiPrefs(context).run {
                reset()
                helper.systemUiColors?.invoke(this)
                save()
                this
            }

            engine.themeEngineFontPrefs = ThemeEngineFontPrefs(context).run {
                reset()
                helper.fonts?.invoke(this)
                save()
                this
            }

            engine.themeEngineButtonPrefs = ThemeEngineButtonPrefs(context).run {
                reset()
                helper.buttons?.invoke(this)
                save()
                this
            }

            //decorators
            engine.decorators.add(ThemeEngineTextViewFontDecorator())
            engine.decorators.add(ThemeEngineAutoCompleteTextViewFontDecorator())
            engine.decorators.add(ThemeEngineButtonsDecorator())
            engine.decorators.add(ThemeEngineChipFontDecorator())
            engine.decorators.add(ThemeEngineTextColorDecorator())

            // The engine is published last, so get only ever sees it after the preferences and
            // default decorators are in place.
            instance = engine
        }

        /**
         * Get ThemeEngine instance
         */
        @JvmStatic
        fun get(): ThemeEngine {
            // This fails fast instead of returning null, so addCustomDelegates, addDecorators and
            // tintSystemUi all need create to have run first.
            if (instance == null) {
                throw IllegalStateException("Please call ColorEngine.create() before")
            }
            return instance!!
        }

        /**
         * Check if ThemeEngine instance is or not null
         */
        @Suppress("Unused")
        @JvmStatic
        fun instanceIsNull(): Boolean {
            return instance == null
        }

        /**
         * Add a dynamic declared ThemeEngineViewInflaterDelegate
         */
        @JvmStatic
        fun addCustomDelegates(vararg delegates: ThemeEngineViewInflaterDelegate) {
            get().delegates.addAll(delegates)
        }

        /**
         * Add a dynamic declared ThemeEngineDecorator
         */
        @JvmStatic
        fun addDecorators(vararg decorators: ThemeEngineDecorator) {
            get().decorators.addAll(decorators)
        }

        /**
         * This will set the color prefs to the activity based on ThemeEngine.
         */
        @JvmStatic
        fun tintSystemUi(activity: Activity) {
            // Nothing is applied when enabled is false. Otherwise each step runs only when its
            // setting is non-null.
            with(get()) {
                if (enabled) {
                    statusBar?.let {
                        activity.setStatusBarColor(it.color)
                        // An explicit iconsDark value wins. When iconsDark is null, isColorLight
                        // on the bar color decides, and true selects dark icons. For example, a
                        // light status bar color with iconsDark null gives dark icons.
                        val isLightForStatusBarIcons = it.iconsDark
                            ?: it.color.isColorLight // if not set use it.color
                        if (isLightForStatusBarIcons) {
                            activity.setStatusBarIconsDark()
                        } else {
                            activity.setStatusBarIconsLight()
                        }
                    }
                    navigationBar?.let {
                        // When there is no status bar setting, the status bar icons are still
                        // forced dark whenever a navigation bar setting exists.
                        if (statusBar == null) {
                            activity.setStatusBarIconsDark()
                        }
                        activity.setNavigationBarColor(it.color)
                        val isLightForNavBarIcons = it.iconsDark ?: it.color.isColorLight
                        if (isLightForNavBarIcons) {
                            activity.setNavigationBarIconsDark()
                        } else {
                            activity.setNavigationBarIconsLight()
                        }
                    }
                    // The toolbar icons color is applied here only to the overflow icon.
                    toolbarIconsColor?.let {
                        activity.setToolbarOverflowIconColor(it)
                    }
                    backgroundColor?.let {
                        activity.setContentBackgroundColor(it)
                    }
                }
            }
        }
    }
}
