/*
 * Replaces the paint's typeface with a fixed one for both drawing and measuring, so the measured
 * widths match the drawn text.
 */
package com.privatia.shield.core.components

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

class CustomTypefaceSpan(@JvmField val type: Typeface) : TypefaceSpan("") {

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds, type)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint, type)
    }

    companion object {

        // Fakes the bold/italic style of the current typeface that the new typeface lacks.
        @JvmStatic
        fun applyTypeface(paint: Paint, tf: Typeface) {
            var oldStyle = paint.typeface?.style ?: 0

            // These are the style bits the old typeface had and tf lacks. For example, an old
            // BOLD_ITALIC with a plain tf leaves both bits set, so both are faked.
            val fake = oldStyle and tf.style.inv()
            if ((fake and Typeface.BOLD) != 0) {
                paint.isFakeBoldText = true
            }

            if ((fake and Typeface.ITALIC) != 0) {
                // The negative skew slants the glyphs to the right to imitate italics.
                paint.textSkewX = -0.25f
            }

            paint.typeface = tf
        }
    }
}
