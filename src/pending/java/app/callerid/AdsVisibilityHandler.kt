package app.callerid

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.privatia.shield.core.service.caller_id.OverlayActivity

class AdsVisibilityHandler(
    private val activity: OverlayActivity,
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // An ad is requested only when the value is true and ads are enabled; otherwise the
        // template is hidden.
        if (value && activity.featureController.adsEnabled()) {
            // Nothing here shows the container; it becomes visible only when the view listener
            // fires.
            activity.adsService
                .renderAd(
                    rootView = activity.binding.root,
                    drawable = ColorDrawable(Color.WHITE),
                    adContainer = activity.binding.adTemplate,
                    viewListener = {
                        activity.binding.adTemplate.visibility = View.VISIBLE
                    }
                )
        } else {
            activity.binding.adTemplate.visibility = View.GONE
        }
    }
}
