/*
 * Builds and binds the ad rows of a RecyclerView whose ads are cached by position in the adapter's
 * ads() map. bindAd hides the row, reuses a cached ad, or posts an AdPostTask that renders one.
 * That task later posts AdLoadedRunnable or AdLoadFailedRunnable, which clear the loading flag and
 * notify the adapter with a payload that handlePayloads turns into the right visible frame. The
 * factory inflates the row layout and checks each required child view before building the binding.
 */
package app.ads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import dagger.hilt.android.EntryPointAccessors
import app.databinding.ItemAdBinding
import com.google.android.ads.nativetemplates.TemplateView
import com.privatia.shield.R
import ads.NativeAdTemplate

/**
 * Ad row holder. The loading flag stops a second load from starting while one is still pending for
 * this holder at the same index; a holder rebound to another index starts that index's load.
 */
class AdViewHolder(
    val binding: ItemAdBinding
) : RecyclerView.ViewHolder(binding.root) {

    var loading = false
    private var loadingIndex = -1

    fun bindAd(adapter: SearchableAdapter, index: Int) {
        // A stored null entry marks an ad that failed to load.
        if (adapter.isAdFree() || (adapter.ads().containsKey(index) && adapter.ads()[index] == null)) {
            binding.contentFrame.visibility = View.GONE
            return
        }

        // The placeholder frame stays visible and the template stays hidden until an ad is ready.
        binding.contentFrame.visibility = View.VISIBLE
        binding.adView.visibility = View.GONE
        binding.bottomFrame.visibility = View.VISIBLE

        // A load already pending for this same index just keeps showing the placeholder.
        if (loading && loadingIndex == index) return
        // A cached ad for this index is shown at once, with no new request.
        adapter.ads()[index]?.let {
            binding.adView.setNativeAd(it)
            showLoadedAd()
            return
        }

        loading = true
        loadingIndex = index
        binding.root.apply {
            // The ads service is looked up through the Hilt entry point AdsAdapter from the
            // application context.
            val ads = EntryPointAccessors
                .fromApplication(context, AdsAdapter::class.java)
                .getAds()

            // Kind 0 selects the ad load in AdPostTask, which casts its arguments in this order:
            // service, holder, adapter; it runs from the view's queue after this bind returns.
            post(AdPostTask(ads, this@AdViewHolder, adapter, index, 0))
        }
    }

    /**
     * Returns true only when one of the two ad payloads is found; ad_loaded wins if both are
     * present.
     */
    fun handlePayloads(payloads: List<Any?>): Boolean {
        if (payloads.any { it == "ad_loaded" }) {
            showLoadedAd()
            return true
        }

        if (payloads.any { it == "ad_load_failed" }) {
            binding.contentFrame.visibility = View.GONE
            return true
        }

        return false
    }

    fun showLoadedAd() {
        binding.apply {
            contentFrame.visibility = View.VISIBLE
            adView.visibility = View.VISIBLE
            bottomFrame.visibility = View.GONE
        }
    }

    companion object {
        const val TYPE_AD = 0
    }

    interface AdsAdapter {
        fun getAds(): NativeAdTemplate
    }

    object AdViewHolderFactory {

        fun create(parent: ViewGroup): AdViewHolder {
            val itemView = LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.item_ad,
                    parent,
                    false
                )

            // missingId follows the view being checked, so the exception names the first absent
            // child; for example, ad_root present but my_template absent reports my_template.
            var missingId = R.id.ad_root
            val rootLayout = ViewBindings.findChildViewById<View>(itemView, R.id.ad_root) as FrameLayout?
            if (rootLayout != null) {
                missingId = R.id.my_template
                val adView = ViewBindings.findChildViewById<View>(itemView, R.id.my_template) as TemplateView?
                if (adView != null) {
                    missingId = R.id.progress_root
                    val progressRoot = ViewBindings.findChildViewById<View>(itemView, R.id.progress_root) as FrameLayout?
                    if (progressRoot != null) {
                        val binding =
                            ItemAdBinding(
                                itemView as FrameLayout,
                                rootLayout,
                                adView,
                                progressRoot
                            )

                        return AdViewHolder(binding)
                    }
                }
            }

            val resourceName = itemView.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
