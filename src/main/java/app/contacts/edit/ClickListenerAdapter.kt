/*
 * Wraps a contact-pair click lambda in a class that is itself such a function, so calling it
 * passes the pair straight to the wrapped lambda.
 */
package app.contacts.edit

import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped

class ClickListenerAdapter(
    private val clickListener: (Pair<ContactGrouped, ContactUI>) -> Unit,
) : (Pair<ContactGrouped, ContactUI>) -> Unit {
    override fun invoke(contactPair: Pair<ContactGrouped, ContactUI>) {
        return clickListener(contactPair)
    }
}
