/*
 * An image view that can collapse its measured height to zero when the parent offers less height
 * than a threshold. The threshold comes from its styled attributes in init and stays null when
 * absent. onMeasure lets the superclass measure first and then compares the height spec's size
 * against it.
 */
package com.privatia.shield.core.components

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.privatia.shield.R
import logging.AppLogger

class StmlImageView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private var heightThreshold: Float? = null

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.StmlImageView)
        // Without this attribute the threshold stays null and onMeasure never collapses the view.
        if (a.hasValue(0)) {
            heightThreshold =
                a.getDimension(0, -1f)
        }
        val goneTop = try {
            attrs?.getAttributeIntValue(R.attr.layout_goneMarginTop, 0) ?: 0
        } catch (e: Exception) {
            0
        }
        val goneBottom = try {
            attrs?.getAttributeIntValue(R.attr.layout_goneMarginBottom, 0) ?: 0
        } catch (e: Exception) {
            0
        }

        val currentTopMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        val currentBottomMargin = (layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0

        a.recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Compares the size offered by the parent, not the height the superclass measured.
        val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        AppLogger.log("height measure: $measuredHeight")

        heightThreshold?.also {
            // Only EXACTLY or AT_MOST specs count; e.g. a threshold of 48 px with AT_MOST 30 px
            // gives height 0 and keeps the width.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && measuredHeight < it) {
                setMeasuredDimension(measuredWidth, 0)
            } else {
                AppLogger.log("More than threshold")
            }
        }
    }

}
