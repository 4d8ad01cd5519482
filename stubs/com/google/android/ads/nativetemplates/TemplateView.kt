/*
 * Stands in for the native-ad template view of Google's native templates (not served): shows an
 * ad's headline, body and call to action one under the other.
 */
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val headlineView = TextView(context)
    val bodyView = TextView(context)
    val callToActionView = TextView(context)

    /** The ad shown, null until one is set. */
    var ad: NativeAd? = null
        private set

    init {
        orientation = VERTICAL
        addView(headlineView)
        addView(bodyView)
        addView(callToActionView)
    }

    fun setNativeAd(nativeAd: NativeAd) {
        ad = nativeAd
        headlineView.text = nativeAd.headline
        bodyView.text = nativeAd.body
        callToActionView.text = nativeAd.callToAction
    }
}
