package blocked.search.adapter

import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped

/**
 * Function value that turns a contact pair click into a search list item.
 */
class PairEventDispatcher(
    private val listener: Listener
) : (Pair<ContactGrouped, ContactUI>) -> Unit {

    override fun invoke(it: Pair<ContactGrouped, ContactUI>) {
        val item = SearchListItem.PairItem(it)
        listener.onItemClick(item)
    }
}
