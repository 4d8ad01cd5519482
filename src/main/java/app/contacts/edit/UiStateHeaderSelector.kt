/*
 * Reads a contact detail's blocking state, giving null when the contact itself is null;
 * ContactStateLiveDataMapper maps LiveData through it.
 */
package app.contacts.edit

import contactdetail.ContactDetailUI as ContactDetail
import stml.shield.stmlsmscommon.data.model.BlockingState

object UiStateHeaderSelector : (ContactDetail?) -> BlockingState? {
    override fun invoke(contact: ContactDetail?): BlockingState? = contact?.blockingState
}
