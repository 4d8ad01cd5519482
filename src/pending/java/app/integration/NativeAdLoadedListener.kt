/*
 * Handles a loaded native ad for GmsMobileAdsService by caching it in the owner's nativeAdCache
 * and binding it into the template. The Ref holders share the bound flag and the AdLoader with the
 * code that created this listener, so repeated load callbacks see one state.
 */
package app.integration

import android.graphics.drawable.ColorDrawable
import android.view.View
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import kotlin.jvm.internal.Ref

class NativeAdLoadedListener(
    private val owner: GmsMobileAdsService,
    val adBinded: Ref.BooleanRef,
    private val view: View,
    private val background: ColorDrawable,
    val template: TemplateView,
    val adCallback: (AdResponse) -> Unit,
    val adLoader: Ref.ObjectRef<AdLoader>
) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // Keeps at most one cached ad and binds only the first loaded ad while the view is attached.
        if (owner.nativeAdCache.size < 1) {
            // The cache key is the load time in milliseconds.
            owner.nativeAdCache.put(System.currentTimeMillis(), nativeAd)
        }
        if (adBinded.element.not() && view.context != null) {
            owner.bindNativeAd(
                template,
                nativeAd,
                adCallback,
                adLoader.element
            )
            // Setting the flag after binding makes later callbacks skip binding.
            adBinded.element = true
        }
    }
}
