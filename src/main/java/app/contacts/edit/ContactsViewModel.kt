/*
 * Turns the current sort option and search query into contacts paired with their UI models,
 * exposed as LiveData. Each change to either input calls contactsFor, and transformLatest drops
 * the previous inputs' flow once new ones arrive. Lists are buffered to the newest one and
 * debounced by 100 ms, so a burst of updates yields only the last. The scope handed to the use
 * case is this class's own and is cancelled in onCleared, while the block-toggle and report use
 * cases stay public for callers such as RemoveFromListLambda.
 */
package app.contacts.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import app.blocked.usecases.ContactsUseCase
import app.blocked.usecases.ReportNumberUseCase
import app.blocked.usecases.ToggleBlockIfExists
import calllog.SortAndFilteringOptions
import com.privatia.shield.contacts.ui.model.ContactUI
import com.privatia.shield.core.data.database.model.ContactGrouped
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import logging.AppLogger
import stml.shield.stmlsmscommon.data.model.BlockingState
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/**
 * Contacts viewmodel using mutable state flow
 */
class ContactsViewModel(
    private val searchContacts: ContactsUseCase,
    val dispatchersProvider: DispatchersProvider,
    savedStateHandle: SavedStateHandle,
    val toggleBlockIfExists: ToggleBlockIfExists,
    val sendBWlistReport: ReportNumberUseCase
) : ViewModel() {

    /**
     * The supervisor job keeps one failed child from cancelling its siblings, and ErrorHandler
     * logs uncaught failures; nothing cancels this scope except onCleared.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + ErrorHandler())

    /**
     * Keeps each result list together with the query it was produced for.
     */
    data class ContactsWithSearchQuery(
        val searchQuery: String?,
        val contacts: List<Pair<ContactGrouped, ContactUI>>
    )

    /**
     * Registered under the CoroutineExceptionHandler key, so scope uses it for uncaught exceptions
     * from launched coroutines.
     */
    private class ErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.error("exception handler not implemented", exception)
        }
    }

    /**
     * ContactSelection is the only event kind.
     */
    sealed class ContactEvent {
        class ContactSelection(val contactId: Long) : ContactEvent()
    }

    /**
     * Blocking state restored from the saved state handle, null if none was given
     */
    private val blockingState: BlockingState? =
        savedStateHandle.get<String>("blocking_state_key")?.let { BlockingState.deserialize(it) }

    /**
     * Sort options ordering ( alphabetical , etc...)
     */
    val filterOptions = MutableLiveData(SortAndFilteringOptions.ALPHABETICAL)

    /**
     * Search query state
     */
    val searchQuery = MutableStateFlow("")

    /**
     * [ContactsWithSearchQuery] as a Flow
     */
    private val contactsFlow =
        combine(filterOptions.asFlow(), searchQuery) { options, query ->
            contactsFor(options, query)
        }
            .transformLatest { emitAll(it) }
            .flowOn(dispatchersProvider.io())
            .buffer(1, BufferOverflow.DROP_OLDEST)
            .debounce(100)


    /**
     * [ContactsWithSearchQuery] as a LiveData
     */
    val contacts = contactsFlow.asLiveData()

    /**
     * Loading flag of UI
     */
    @JvmField val loading = MutableLiveData(true)

    /**
     * Possible events
     */
    val events = MutableLiveData<ContactEvent>()

    /**
     * Fetch contacts for the given options and search query
     */
    private suspend fun contactsFor(
        options: SortAndFilteringOptions,
        query: String
    ): Flow<ContactsWithSearchQuery> {
        AppLogger.info("Filtering options: $options, Search query: $query")
        // hasBlockingState only says whether a saved blocking state was restored; the state itself
        // is passed last and may be null. Work the use case starts in scope stops when onCleared
        // cancels it.
        val contactsFlow: Flow<List<ContactGrouped>> =
            searchContacts.invoke(
                scope = scope, input = query,
                hasBlockingState = blockingState != null,
                queryOption =
                options,
                blockingState
            )


        // Each emitted list becomes pairs of raw grouped contact and ContactUI, tagged with the
        // query; an empty list gives empty contacts.
        return contactsFlow.map { contactList ->
            ContactsWithSearchQuery(
                query,
                contactList.map { it to ContactUI.fromContactGrouped(it) }
            )
        }
            .flowOn(dispatchersProvider.io())
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the custom scope, which clearing the view model does not cancel by itself.
        scope.cancel()
    }

}
