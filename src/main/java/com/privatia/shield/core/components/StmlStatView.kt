package com.privatia.shield.core.components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** A stat pane's counts (written from its callers): the total, and the spam count, counted up when animated. */
class StmlStatView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val totalText = TextView(context).also { addView(it) }
    val spamText = TextView(context).also { addView(it) }
    private var spam = 0

    fun setTotal(total: Int) {
        totalText.text = total.toString()
    }

    fun setSpam(count: Int, animate: Boolean) {
        val from = spam
        spam = count
        if (!animate) {
            spamText.text = count.toString()
            return
        }
        ValueAnimator.ofInt(from, count).apply {
            addUpdateListener { spamText.text = it.animatedValue.toString() }
            start()
        }
    }
}
