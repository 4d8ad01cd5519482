/*
 * Restyles a consent button from colour strings. It replaces the background with a new
 * GradientDrawable only when at least one colour is given.
 */
package com.lansano.otpublishers.headless.UI.Helper

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.Button
import com.lansano.otpublishers.headless.UI.UIProperty.ButtonProperty2

object ButtonViewHelper {
    /** Fills the button with [backgroundColor] and outlines it with [borderColor]; null or empty keeps the current look. */
    @JvmStatic
    fun applyButtonColors(context: Context, button: Button, property: ButtonProperty2, backgroundColor: String?, borderColor: String?) {
        if (backgroundColor.isNullOrEmpty() && borderColor.isNullOrEmpty()) return
        val drawable = GradientDrawable()
        // A string Color.parseColor can't read throws IllegalArgumentException.
        if (!backgroundColor.isNullOrEmpty()) drawable.setColor(Color.parseColor(backgroundColor))
        if (!borderColor.isNullOrEmpty()) {
            // The stroke is one dp rounded to pixels: density 2.75 gives 3.25, truncated to 3 px.
            drawable.setStroke((context.resources.displayMetrics.density + 0.5f).toInt(), Color.parseColor(borderColor))
        }
        button.background = drawable
    }
}
