/*
 * Shows contact pairs in a RecyclerView list diffed by ContactDiffCallback, and serves their
 * ContactUI halves to ContactsProvider callers. Each bind wraps the click and optional long-click
 * listeners into the objects the row binding expects, then highlights the search query in the
 * subtitle. A payload bind carrying the search-query marker repeats only that highlighting.
 */
package app.contacts.edit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.privatia.shield.R
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped
import app.databinding.ContactItemBinding
import app.mail.helpers.SearchHighlighter
import letters.ContactsProvider
import logging.AppLogger

class ContactListAdapter(
    callback: (Pair<ContactGrouped, ContactUI>) -> Unit,
    val longClickListener: ((Pair<ContactGrouped, ContactUI>) -> Unit)?,
) : ListAdapter<Pair<ContactGrouped, ContactUI>, RecyclerView.ViewHolder>(ContactDiffCallback()),
    ContactsProvider<ContactUI> {

    /**
     * Public so that ClickForwarder can read it at click time.
     */
    val clickListener: (Pair<ContactGrouped, ContactUI>) -> Unit = callback

    /**
     * Copies the ContactUI halves of the current list, in order, into a list sized to match; an
     * empty list gives an empty result.
     */
    override fun getContacts(): ArrayList<ContactUI> =
        currentList.mapTo(ArrayList(currentList.size)) {
            it.second
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ContactViewHolder
        AppLogger.logger.log("On Bind view holder: $position")
        val contactPair = getItem(position)
        // New callback objects are made on every bind, and the click one goes through
        // ClickForwarder to reach clickListener.
        val clickCallback =
            ContactClickCallback(ClickForwarder(this))
        // Stays null when no long-click listener was given, and the row binding then gets a null
        // uiModel.
        val longClickCallback =
            longClickListener?.run { ContactClickWrapper(ClickListenerAdapter(this)) }
        holder.bind(currentSearchQuery, contactPair, clickCallback, longClickCallback)
    }

    /**
     * Read at bind time only, so changing it affects just the rows bound or re-highlighted
     * afterwards.
     */
    var currentSearchQuery: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ContactViewHolder(
            ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>,
    ) {
        holder as ContactViewHolder

        when {
            // Only the subtitle highlight is redone here. Any other payload list, including an
            // empty one, falls through to the full bind.
            payloads.contains("search_query_payload") -> {
                val accentTextColor = holder.binding.root.context.getColor(R.color.accent)
                SearchHighlighter.highlightSearchMatches(
                    currentSearchQuery,
                    accentTextColor,
                    holder.binding.subtitleText,
                )
            }

            else -> super.onBindViewHolder(holder, position, payloads)
        }
    }

    class ContactViewHolder(
        val binding: ContactItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE = 0
        }

        fun bind(
            currentSearchQuery: String?,
            contactPair: Pair<ContactGrouped, ContactUI>,
            clickListener: ContactClickCallback,
            longClickListener: ContactClickWrapper?,
        ) {
            binding.apply {
                this.contactPair = contactPair
                viewModel = clickListener
                uiModel = longClickListener
                // Applies the new binding values at once, so the bound subtitle text is in place
                // before the highlighter works on it.
                executePendingBindings()

                val accentTextColor = binding.root.context.getColor(R.color.accent)
                SearchHighlighter.highlightSearchMatches(
                    currentSearchQuery,
                    accentTextColor,
                    binding.subtitleText,
                )
            }
        }
    }
}
