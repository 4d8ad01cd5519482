package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemTryPremiumBinding

/**
 * Holds the binding, whose root becomes this holder's item view.
 */
class FooterViewHolder2(val binding: ItemTryPremiumBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE = 0
    }

    /** The row under the results: its button reports BottomItem (a lookup of the query). */
    fun bind(listener: Listener) {
        binding.setItem(listener)
        binding.setViewModel(SearchListItem.BottomItem)
        binding.executePendingBindings()
    }
}
