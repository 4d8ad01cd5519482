package com.privatia.shield.core.components

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class StmlStatView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
