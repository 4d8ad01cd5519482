package com.privatia.shield.core.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.privatia.shield.R

/** Holds the warning message item (title, body, action button). */
class StmlWarningView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.item_warning_message, this, true)
    }
}
