/*
 * Holds the sheet's state as LiveData: the caller's name and info, whether send is enabled,
 * whether loading shows, and the Dismiss or Saved event. navigationEvent and coroutineScope are
 * further names for events and viewModelScope.
 */
package app.blocked.nav

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.blocked.usecases.AddBlockingStateContactInfoUseCase
import app.blocked.usecases.ReportNumberUseCase
import stml.shield.stmlsmscommon.utils.DispatchersProvider

/**
 * The block-contact follow-up sheet's model (its arguments are BlockContactBottomSheet's), written from
 * its callers: BlockContactMoreBottomsheetBinding and SaveFilterRecordCoroutine.kt.
 */
class BlockContactMoreViewModel(
    val savedStateHandle: SavedStateHandle,
    val reportNumberUseCase: ReportNumberUseCase,
    val addContactInfo: AddBlockingStateContactInfoUseCase,
    val dispatcherProvider: DispatchersProvider,
) : ViewModel() {
    val callerName = MutableLiveData<String>()
    val callerInfo = MutableLiveData<String>()
    val sendEnabled = MutableLiveData(true)
    val isLoading = MutableLiveData(false)
    val events = MutableLiveData<Event>()
    val navigationEvent get() = events
    val coroutineScope get() = viewModelScope
    /**
     * Reads the contact id from the saved state under key_call_filter_contact_id; a missing entry
     * yields 0, so callers get 0 rather than null.
     */
    val contactId: Long get() = savedStateHandle.get<Long>("key_call_filter_contact_id") ?: 0L

    fun records(): Long = contactId

    sealed class Event {
        object Dismiss : Event()
        object Saved : Event()
    }
}
