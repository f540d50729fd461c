@file:JvmName("ThemeEngineBuildHelperKt")

package com.pelsarix.sdk.themeengine

import android.content.Context
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineColorPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineFontPrefs
import com.pelsarix.sdk.themeengine.preferences.ThemeEngineSystemUiPrefs

/**
 * DSL-like function to easily set ThemeEngineColorPrefs
 */
fun colors(context: Context, func: ThemeEngineColorPrefs.() -> Unit) = ThemeEngineColorPrefs(context).apply(func)


/**
 * DSL-like function to easily set ThemeEngineSystemUiPrefs
 */
fun systemUiColors(context: Context, func: ThemeEngineSystemUiPrefs.() -> Unit) = ThemeEngineSystemUiPrefs(context).apply(func)


/**
 * DSL-like function to easily set ThemeEngineFontPrefs
 */
fun fonts(context: Context, func: ThemeEngineFontPrefs.() -> Unit) = ThemeEngineFontPrefs(context).apply(func)
