/*
 * A FrameLayout that, after passing each touch event to its children, asks its ancestors not to
 * intercept touches, so they leave the gesture to this layout's subtree.
 */
package com.privatia.shield.core.components

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class StmlTouchEventInterceptLayout : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val res = super.dispatchTouchEvent(ev)
        requestDisallowInterceptTouchEvent(true)
        return res
    }

}
