/*
 * Compares ContactIdentifier items for DiffUtil using equals in both checks, so a changed item is
 * treated as a new item rather than an update.
 */
package app.contacts.edit

import androidx.recyclerview.widget.DiffUtil

class ContactIdentifierDiffCallback : DiffUtil.ItemCallback<ContactIdentifier>() {
    override fun areItemsTheSame(
        oldItem: ContactIdentifier,
        newItem: ContactIdentifier,
    ): Boolean = oldItem == newItem

    override fun areContentsTheSame(
        oldItem: ContactIdentifier,
        newItem: ContactIdentifier,
    ): Boolean = oldItem == newItem
}
