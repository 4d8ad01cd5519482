package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileItemBinding

/**
 * Exposes the generated profile binding so the adapter sets views directly.
 */
class ProfileItemViewHolder(val binding: ProfileItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /** A filter record row; a click reports the row. */
    fun bind(item: SearchListItem.FilterItem, listener: Listener, query: String?) {
        binding.setItemListener(item)
        binding.setCallback(listener)
        binding.executePendingBindings()
    }
}
