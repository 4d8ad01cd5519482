package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.IndexedPagerBinding

/**
 * Exposes the generated pager binding so the adapter sets views directly.
 */
class IndexedPagerViewHolder(val binding: IndexedPagerBinding) : RecyclerView.ViewHolder(binding.root)
