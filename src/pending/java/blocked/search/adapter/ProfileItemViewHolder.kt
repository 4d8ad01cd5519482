package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileItemBinding

/**
 * Exposes the generated profile binding so the adapter sets views directly.
 */
class ProfileItemViewHolder(val binding: ProfileItemBinding) : RecyclerView.ViewHolder(binding.root)
