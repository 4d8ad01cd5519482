/*
 * Exposes a ClickListenerAdapter as a plain contact-pair function; the adapter builds it only when
 * a long-click listener exists.
 */
package app.contacts.edit

import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped

class ContactClickWrapper(clickListener: ClickListenerAdapter) {
    val clickHandler: (Pair<ContactGrouped, ContactUI>) -> Unit = clickListener
}
