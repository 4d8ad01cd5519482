/*
 * Lets a click on a contact row call the adapter's clickListener, which it reads again on every
 * click.
 */
package app.contacts.edit

import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped

class ClickForwarder(private val adapter: ContactListAdapter) : (Pair<ContactGrouped, ContactUI>) -> Unit {
    override fun invoke(contactPair: Pair<ContactGrouped, ContactUI>) {
        adapter.clickListener(contactPair)
    }
}
