package xyz.fenvaria.messenger.shared.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar

/** The messenger screens' toolbar, inflated from their layouts. */
class WhitableToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs)
