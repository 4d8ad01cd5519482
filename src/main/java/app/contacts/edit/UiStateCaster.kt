/*
 * Casts any value to a contact detail. A null passes through, and a value of another type throws
 * ClassCastException.
 */
package app.contacts.edit

import contactdetail.ContactDetailUI as ContactDetail

object UiStateCaster : (Any?) -> ContactDetail? {
    override fun invoke(contact: Any?): ContactDetail? = contact as ContactDetail?
}
