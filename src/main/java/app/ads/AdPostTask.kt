package app.ads

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import ads.NativeAdTemplate

/**
 * Runs the job chosen by kind: 0, the only one here, loads an ad into a row (R8 had merged an MMS
 * receiver's task in as another kind, whose class the app does not have). The untyped fields are
 * cast by kind, so callers must pass the matching types in order.
 */
class AdPostTask(
    val first: Any,
    val second: Any,
    val third: Any,
    val index: Int,
    val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // Kind 0 expects the ads service, the view holder and the adapter.
                val adsService = first as NativeAdTemplate
                val holder = second as AdViewHolder
                val adapter = third as SearchableAdapter

                // Both outcomes are posted back onto the item view. On success, the last callback
                // stores the ad at index.
                adsService.renderAd(
                    holder.binding.root,
                    ColorDrawable(Color.WHITE),
                    holder.binding.adView,
                    { holder.binding.root.post(AdLoadedRunnable(holder, adapter, index)) },
                    { holder.binding.root.post(AdLoadFailedRunnable(holder, adapter, index)) },
                ) { nativeAd -> adapter.ads()[index] = nativeAd }
            }

            else -> throw IllegalArgumentException("Unknown task kind: $kind")
        }
    }
}
