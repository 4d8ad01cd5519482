package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContactItemBinding

/**
 * Exposes the generated contact binding so the adapter sets views directly.
 */
class ContactItemViewHolder(val binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root)
