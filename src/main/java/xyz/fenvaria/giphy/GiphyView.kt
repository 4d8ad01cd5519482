package xyz.fenvaria.giphy

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The messenger's GIF search panel, inflated from view_giphy_search. */
class GiphyView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
