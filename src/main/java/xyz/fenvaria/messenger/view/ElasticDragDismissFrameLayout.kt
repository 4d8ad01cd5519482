package xyz.fenvaria.messenger.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The root of the conversation screen's layouts (fragment_message_list, fragment_message_list_stml). */
class ElasticDragDismissFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
