package blocked.search.adapter

import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileBinding

/**
 * Holds the binding, whose root becomes this holder's item view.
 */
class CallViewHolder(val binding: ProfileBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE = 0
    }
}
