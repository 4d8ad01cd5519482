package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ListItemBinding

/**
 * Exposes the generated binding so the adapter sets views directly.
 */
class BindingViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root)
