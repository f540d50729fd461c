/*
 * Declares an AppCompatButton subclass built from a context and attributes, with no behaviour of
 * its own.
 */
package com.pelsarix.sdk

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatButton

internal class OutlinedButton(
    context: Context,
    attrs: AttributeSet?
) :
    AppCompatButton(context, attrs)
