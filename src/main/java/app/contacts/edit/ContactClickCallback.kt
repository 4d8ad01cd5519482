/*
 * Holds a contact-pair click function as clickHandler, which ContactListAdapter hands to each row
 * binding as its viewModel.
 */
package app.contacts.edit

import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped

class ContactClickCallback(clickListener: (Pair<ContactGrouped, ContactUI>) -> Unit) {
    val clickHandler: (Pair<ContactGrouped, ContactUI>) -> Unit = clickListener
}
