/*
 * Turns a contact id into a LiveData whose builder block runs ContactDetailFlow with the
 * repository, the view model and the id, handing it the LiveData scope.
 */
package app.contacts.edit

import androidx.lifecycle.LiveData
import com.privatia.shield.contacts.ui.ContactDetailFlow
import contactdetail.ContactDetailUI as ContactDetail
import kotlinx.coroutines.flow.Flow
import androidx.lifecycle.liveData
import com.privatia.shield.contacts.ui.ContactDetailViewModel
import app.contacts.ContactsObserver
import kotlin.coroutines.EmptyCoroutineContext

class ContactIdLauncher(
    private val viewModel: ContactDetailViewModel,
    private val repository: ContactsObserver,
) : (Long?) -> LiveData<Flow<ContactDetail?>> {
    override fun invoke(contactId: Long?): LiveData<Flow<ContactDetail?>> {
        return liveData(context = EmptyCoroutineContext) {
            // The block runs only once the LiveData becomes active, so a null id fails with
            // IllegalStateException at that point, not when invoke is called.
            ContactDetailFlow(repository, viewModel, checkNotNull(contactId))(this)
        }
    }
}
