package xyz.fenvaria.messenger.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The quick-share page's scroll view, inflated from page_quick_share. */
class MaxHeightScrollView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs)
