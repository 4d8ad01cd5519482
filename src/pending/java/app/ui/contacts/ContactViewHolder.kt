package app.ui.contacts

import androidx.recyclerview.widget.RecyclerView
import app.databinding.AvatarItemBinding

/**
 * The binding's root becomes the item view, and the binding stays reachable for later binding.
 */
class ContactViewHolder(val binding: AvatarItemBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }
}
