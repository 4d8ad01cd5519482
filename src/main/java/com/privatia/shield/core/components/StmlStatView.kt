package com.privatia.shield.core.components

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.privatia.shield.R

/** A stat pane's counts (written from its callers), each with its word: the total, and the spam count, counted up when animated. */
class StmlStatView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    val totalText = TextView(context).also { addView(it) }
    val spamText = TextView(context).also { addView(it) }
    private var spam = 0

    fun setTotal(total: Int) {
        totalText.text = context.getString(R.string.placeholder_stat_total, total)
    }

    fun setSpam(count: Int, animate: Boolean) {
        val from = spam
        spam = count
        if (!animate) {
            spamText.text = context.getString(R.string.placeholder_stat_spam, count)
            return
        }
        ValueAnimator.ofInt(from, count).apply {
            addUpdateListener { spamText.text = context.getString(R.string.placeholder_stat_spam, it.animatedValue as Int) }
            start()
        }
    }
}
