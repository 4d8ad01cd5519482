/*
 * Clears the holder's loading flag and refreshes the row with the loaded payload.
 */
package app.ads

class AdLoadedRunnable(
    val owner: AdViewHolder,
    val adapter: SearchableAdapter,
    val position: Int
) : Runnable {

    override fun run() {
        owner.loading = false

        adapter.notifyItemChanged(position, "ad_loaded")
    }
}
