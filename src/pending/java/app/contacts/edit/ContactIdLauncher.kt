package app.contacts.edit

import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import com.privatia.shield.contacts.ui.ContactDetailViewModel
import app.contacts.ContactsObserver
import kotlin.coroutines.EmptyCoroutineContext

class ContactIdLauncher(
    private val viewModel: ContactDetailViewModel,
    private val repository: ContactsObserver,
) : (Any?) -> Any? {
    /**
     * The id must be a Long or null, or the cast throws; the returned LiveData forwards the view
     * model's contact detail flow.
     */
    override fun invoke(contactId: Any?): Any? {
        val id = contactId as Long?
        return liveData(context = EmptyCoroutineContext) {
            emitSource(viewModel.contactDetailFlow(repository, id).asLiveData())
        }
    }
}
