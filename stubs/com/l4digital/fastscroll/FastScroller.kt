/*
 * Stands in for the fastscroll library's scroller (not served): its bubble and handle views and
 * their running hide animations, under the library's field names that the app's hide listeners
 * (fastscroll/ui) reset when an animation stops.
 */
package com.l4digital.fastscroll

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.LinearLayout

class FastScroller(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /** The bubble. */
    @JvmField var C: View = View(context).also { addView(it) }
    /** The handle's track. */
    @JvmField var D: View = View(context).also { addView(it) }
    /** The handle's running animation. */
    @JvmField var E: ViewPropertyAnimator? = null
    /** The bubble's running animation. */
    @JvmField var F: ViewPropertyAnimator? = null
}
