package xyz.fenvaria.messenger.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The conversation screen's message entry, inflated from its layouts. */
class ImageKeyboardEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs)
