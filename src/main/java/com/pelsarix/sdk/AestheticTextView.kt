/*
 * Styles an AppCompatTextView when it is attached. It picks a font from Aesthetic by checking
 * isTitle and isHeading on the view. Views matched by isIncomingChat also get the incoming-chat
 * background tint and text color. Each update toggles isEnabled twice to refresh the view's state.
 */
package com.pelsarix.sdk

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

class AestheticTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {


    private fun updateHeadingFont(aestheticFont: AestheticFont){
        changeTypefaceFont(this, aestheticFont)

        // toggle enabled twice to refresh the view's state
        isEnabled = !isEnabled
        isEnabled = !isEnabled
    }

    /**
     * Title is checked before heading, so a view matching both gets "titleTypeface". Anything else
     * falls back to "regularTypeface".
     */
    private fun typeFace(): String {
        if (isTitle(this)) {
            return "titleTypeface"
        } else if (isHeading(this)) {
            return "headingTypeface"
        } else {
            return "regularTypeface"
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        Aesthetic.get()
                .font(typeFace())
                ?.let {
            updateHeadingFont(it)
        }

        if(isIncomingChat(this))
        {
            val aesthetic = Aesthetic.get()

            val bgChatColor = aesthetic.incomingChatBGColorValue()
            bgChatColor?.let {
                updateBackgroundColor(it)
            }
            val textColor = aesthetic.incomingChatTextColorValue()
            textColor?.let {
                updateTextColor(it)
            }

        }
    }

    private fun updateBackgroundColor(color: Int) {
        val list = ColorStateList.valueOf(color)
        // The platform backgroundTintList is used only above API 21. API 21 and below use
        // AppCompat's supportBackgroundTintList.
        if (Build.VERSION.SDK_INT > 21) {
            backgroundTintList = ColorStateList.valueOf(color)
        } else {
            supportBackgroundTintList = list
        }

        isEnabled = !isEnabled
        isEnabled = !isEnabled
    }

    private fun updateTextColor(color: Int) {
        setTextColor(color)
        // Links get the same color as the body text.
        setLinkTextColor(color)

        isEnabled = !isEnabled
        isEnabled = !isEnabled
    }



}
