package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ButtonBinding

/**
 * Holds the binding, whose root becomes this holder's item view.
 */
class SectionViewHolder(val binding: ButtonBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE = 0
    }

    /** The empty-contacts row: its button reports the row to the listener. */
    fun bind(listener: Listener) {
        binding.setListener(listener)
        binding.setItem(SearchListItem.ContactsEmptyItem)
        binding.executePendingBindings()
    }
}
