/*
 * Binds a section header row, choosing a title string and an icon resource from the SearchListItem
 * marker object it is given.
 */
package blocked.search.adapter

import com.privatia.shield.R
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IndexedPagerBinding

class IndexedPagerViewHolder(val binding: IndexedPagerBinding) : RecyclerView.ViewHolder(binding.root) {

    /** A section header: its text and icon name the section the item starts. */
    fun bind(item: SearchListItem) {
        // Any item other than the five listed markers gets the filters title and the generic
        // section icon.
        val (title, icon) = when (item) {
            SearchListItem.MoreItem -> R.string.search_section_lookup to R.drawable.search_section_icon
            SearchListItem.HeaderItem -> R.string.search_section_contacts to R.drawable.search_section_icon
            SearchListItem.LoadingItem -> R.string.search_section_calls to R.drawable.ic_call_received
            SearchListItem.MessagesHeaderItem -> R.string.search_section_emails to R.drawable.ic_email
            SearchListItem.EmailsHeaderItem -> R.string.search_section_sms to R.drawable.search_section_icon
            else -> R.string.search_section_filters to R.drawable.search_section_icon
        }
        // The title resource goes to the pageCount variable and the icon to currentPosition; the
        // layout's binding expressions decide how each is shown.
        binding.setPageCount(title)
        binding.setCurrentPosition(icon)
        binding.executePendingBindings()
    }
}
