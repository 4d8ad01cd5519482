package app.dialog

import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps a list at its top when rows arrive at position 0 of a list that already had rows (a first
 * load into an empty list stays put), as the lists' adapters register it.
 */
class AdapterDataObserver(private val recyclerView: RecyclerView) : RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val count = recyclerView.adapter?.itemCount ?: 0
        if (count > itemCount && positionStart == 0) recyclerView.scrollToPosition(0)
    }
}
