/*
 * A ConstraintLayout that measures as usual, then logs the height given by the parent's measure
 * spec next to getHeight().
 */
package com.privatia.shield.core.components

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import logging.AppLogger

class StmlConstraintLayout : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val height = View.MeasureSpec.getSize(heightMeasureSpec)

        // getHeight() reflects the last layout pass, not this measurement, so on a first measure
        // it is typically 0.
        AppLogger.logger.debug("onMeasure: $height, actual height after measure: ${getHeight()}")
    }
}
