/*
 * Works as a Boolean callback that shows or hides the overlay's ad slot. A true value renders an
 * ad into the template, but only when the feature controller reports ads enabled; otherwise the
 * slot is hidden.
 */
package app.callerid

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import ads.NativeAdTemplate
import com.privatia.shield.core.service.caller_id.OverlayActivity

class AdsVisibilityHandler(
    private val activity: OverlayActivity,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        if (value && activity.featureController.adsEnabled()) {
            NativeAdTemplate.NativeAdTemplateDefaults
                .renderAd(
                    activity.oracle,
                    activity.binding.root,
                    ColorDrawable(Color.WHITE),
                    activity.binding.adTemplate,
                ) {
                        activity.binding.adTemplate.visibility = View.VISIBLE
                    }
        } else {
            activity.binding.adTemplate.visibility = View.GONE
        }
    }
}
