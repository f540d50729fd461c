/*
 * Keeps a TabLayout in step with the colors from Aesthetic.get(). Tab icons and tab text get a
 * faded color when not selected and the full color when selected. On attach, the background and
 * indicator colors are taken from the primary or accent color, depending on the configured mode.
 * The overridden setBackgroundColor is also called from onAttachedToWindow, so that path applies
 * the icon and text colors a second time.
 */
package com.pelsarix.sdk

import android.content.Context
import android.content.res.ColorStateList
import android.support.design.widget.TabLayout
import android.util.AttributeSet

class AestheticTabLayout (context: Context,  attrs: AttributeSet? = null) : TabLayout(context, attrs){

    /**
     * Reapplies icon and title colors after every background change, whether a caller sets the
     * background or onAttachedToWindow does. A null from either getter leaves that part unchanged.
     */
    override fun setBackgroundColor(color: Int) {
        super.setBackgroundColor(color)
        var aesthetic = Aesthetic.get()
        var iconColor = aesthetic.toolbarIconColorValue()
        iconColor?.let {
            setIconsColor(it)
        }
        val titleColor = aesthetic.toolbarTitleColorValue()
        titleColor?.let {
            // Unselected tabs get the title color passed through adjustAlpha with UNFOCUSED_ALPHA
            // (0.5F); selected tabs get it unchanged.
            setTabTextColors(it.adjustAlpha(UNFOCUSED_ALPHA), it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        var aesthetic = Aesthetic.get()
        var iconColor = aesthetic.toolbarIconColorValue()
        iconColor?.let {

            setIconsColor(it)
        }
        val titleColor = aesthetic.toolbarTitleColorValue()
        titleColor?.let {
            setTabTextColors(it.adjustAlpha(UNFOCUSED_ALPHA), it)
        }

        aesthetic.tabLayoutBackgroundModeValue()?.let{

            // The when covers both ColorMode cases, so a color is missing only when the chosen
            // getter returns null.
            var color = when(it){
                ColorMode.PRIMARY->{
                    aesthetic.colorPrimaryValue()
                }
                ColorMode.ACCENT->{
                    aesthetic.colorAccentValue()
                }
            }

            color?.let {
                // This calls the overridden setBackgroundColor, which repeats the icon and text
                // tinting.
                setBackgroundColor(it)
            }
        }

        aesthetic.tabLayoutIndicatorModeValue()?.let{

            var color = when(it){
                ColorMode.PRIMARY->{
                    aesthetic.colorPrimaryValue()
                }
                ColorMode.ACCENT->{
                    aesthetic.colorAccentValue()
                }
            }

            color?.let {
                setSelectedTabIndicatorColor(it)
            }
        }
    }


    companion object {
        const val UNFOCUSED_ALPHA: Float = 0.5F
    }

    /**
     * ColorStateList rows are matched in order: the first row (not selected) maps to the faded
     * color and the second (selected) to the full color. Only tabs that already have an icon are
     * retinted, and tabs added later are untouched.
     */
    private fun setIconsColor(color: Int) {

        val states = arrayOf(intArrayOf(-android.R.attr.state_selected), intArrayOf(android.R.attr.state_selected))
        var colors = intArrayOf(color.adjustAlpha(UNFOCUSED_ALPHA), color)
        var navigationIconTintList = ColorStateList(states, colors)
        for (i in 0 until tabCount){
            var tab = getTabAt(i)
            tab?.icon?.let {
                tab?.icon = it.tint(navigationIconTintList)
            }
        }

    }
}
