/*
 * Tells ListAdapter how to diff contact rows using only the ContactUI half of each pair. The
 * ContactGrouped half is ignored, so a change there alone never triggers a rebind.
 */
package app.contacts.edit

import androidx.recyclerview.widget.DiffUtil
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped

class ContactDiffCallback : DiffUtil.ItemCallback<Pair<ContactGrouped, ContactUI>>() {

    /**
     * The same id with different ContactUI fields counts as one item changed in place, not a
     * removal plus an insertion.
     */
    override fun areItemsTheSame(
        oldItem: Pair<ContactGrouped, ContactUI>,
        newItem: Pair<ContactGrouped, ContactUI>,
    ): Boolean = oldItem.second.id == newItem.second.id

    override fun areContentsTheSame(
        oldItem: Pair<ContactGrouped, ContactUI>,
        newItem: Pair<ContactGrouped, ContactUI>,
    ): Boolean = oldItem.second == newItem.second
}
