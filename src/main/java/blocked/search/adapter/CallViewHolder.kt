package blocked.search.adapter

import app.galberia.ui.RecentSmsUi
import app.galberia.ClickListenerHolder
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProfileBinding

/**
 * Holds the binding, whose root becomes this holder's item view.
 */
class CallViewHolder(val binding: ProfileBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        const val VIEW_TYPE = 0
    }

    /** An SMS or conversation row; a click reports it as an EmailItem. */
    fun bind(sms: RecentSmsUi, listener: Listener, query: String?) {
        binding.setPresenter(sms)
        binding.setListener(ClickListenerHolder(ItemClickHandler(listener, sms)))
        binding.executePendingBindings()
    }
}
