package app.ads

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import ads.NativeAdTemplate
import xyz.fenvaria.messenger.shared.receiver.MmsSentReceiver

/**
 * Runs one of two jobs chosen by kind. The untyped fields are cast by kind, so callers must pass
 * the matching types in order.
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
                adsService.loadNativeAd(
                    holder.binding.root,
                    ColorDrawable(Color.WHITE),
                    holder.binding.myTemplate,
                    { holder.binding.root.post(AdLoadedRunnable(holder, adapter, index)) },
                    { holder.binding.root.post(AdLoadFailedRunnable(holder, adapter, index)) },
                ) { nativeAd -> adapter.ads()[index] = nativeAd }
            }

            else -> MmsSentReceiver.a(first as MmsSentReceiver, second as Context, third as Intent, index)
        }
    }
}
