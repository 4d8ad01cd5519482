/*
 * Stands in for the app's Google Mobile Ads service (the ads SDK is not served): each request is
 * answered at once with a plain ad, shown in the given template.
 */
package app.integration

import ads.NativeAdTemplate
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.nativead.NativeAd
import stml.shield.stmlsmscommon.utils.DispatchersProvider

class GmsMobileAdsService(private val context: Context, private val dispatchers: DispatchersProvider) : NativeAdTemplate {
    /** The stand-in needs no set-up. */
    override fun initialize() {}

    override fun renderAd(
        view: View,
        backgroundDrawable: ColorDrawable,
        templateView: TemplateView,
        onLoaded: () -> Unit,
        onFailed: (() -> Unit)?,
        onAdLoaded: ((NativeAd) -> Unit)?,
    ) {
        val ad = NativeAd("Sponsored", "An ad from the stand-in ad service", "Open")
        templateView.background = backgroundDrawable
        templateView.setNativeAd(ad)
        onAdLoaded?.invoke(ad)
        onLoaded()
    }
}
