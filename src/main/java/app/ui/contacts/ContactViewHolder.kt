package app.ui.contacts

import blocked.search.adapter.SearchListItem
import blocked.search.adapter.Listener
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AvatarItemBinding

/**
 * The binding's root becomes the item view, and the binding stays reachable for later binding.
 */
class ContactViewHolder(val binding: AvatarItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }

    /** A lookup result row; a click reports the row to the listener. */
    fun bind(item: SearchListItem.MessageDataItem, listener: Listener) {
        binding.setContact(item)
        binding.setAction(listener)
        binding.executePendingBindings()
    }
}
