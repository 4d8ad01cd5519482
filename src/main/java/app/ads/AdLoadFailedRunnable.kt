/*
 * After a failed ad load, stores null at the index and refreshes that row with the failure
 * payload.
 */
package app.ads

class AdLoadFailedRunnable(
    val owner: AdViewHolder,
    val adapter: SearchableAdapter,
    val position: Int
) : Runnable {

    override fun run() {
        owner.loading = false

        adapter.ads()[position] = null
        adapter.clearLoadingState()

        adapter.notifyItemChanged(position, "ad_load_failed")
    }
}
