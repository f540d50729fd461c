/*
 * A compound view that inflates an image and a text label into itself and fills them from the
 * imageSrc, textSrc and active XML attributes. It then mirrors its own activated state onto the
 * image, and its enabled state onto both the image and the label.
 */
package com.pelsarix.sdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Image button with a text label.
 */
class CircleImageTextView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {

    private val imageView: ImageView
    private val textView: TextView

    init {
        // With attachToRoot set to true, the inflated views become children of this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(ResourceIds.layout.pager_layout_videocall_button, this, true)
        imageView = findViewById(ResourceIds.id.image)
        textView = findViewById(ResourceIds.id.text)

        val attributes = context.theme.obtainStyledAttributes(
                attributeSet,
                ResourceIds.styleable.CircleImageTextView,
                0,
                0
        )

        try {
            val imageSrcRes = attributes.getResourceId(ResourceIds.styleable.CircleImageTextView_imageSrc, 0)
            // A resource id of 0 means the attribute was not set, so the image from the layout is
            // kept.
            if (imageSrcRes != 0) {
                imageView.setImageResource(imageSrcRes)
            }

            val text = attributes.getString(ResourceIds.styleable.CircleImageTextView_textSrc)
            // A missing textSrc leaves the label text from the layout in place.
            if (text != null) {
                textView.text = text
            }

            val active = attributes.getBoolean(ResourceIds.styleable.CircleImageTextView_active, false)
            // This goes through the override below, so imageView must already be assigned, as it
            // is above.
            isActivated = active
        } finally {
            attributes.recycle()
        }
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        imageView.isActivated = activated
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        imageView.isEnabled = enabled
        textView.isEnabled = enabled
    }

    fun hideText() {
        textView.visibility = View.GONE
    }
}
