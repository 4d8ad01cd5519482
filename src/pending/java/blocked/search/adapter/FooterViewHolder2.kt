package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemDetailBinding2

/**
 * Holds the binding, whose root becomes this holder's item view.
 */
class FooterViewHolder2(val binding: ItemDetailBinding2) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE = 0
    }
}
