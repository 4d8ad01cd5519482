package xyz.fenvaria.messenger.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The image viewer's pager, inflated from activity_image_viewer. */
class HackyViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
